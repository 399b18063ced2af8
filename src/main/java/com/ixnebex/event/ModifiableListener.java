package com.ixnebex.event;

import java.util.EventListener;

import rma.lang.Modifiable;

/**
 * Told when a Modifiable (a manager, a proxy, a project) becomes modified or unmodified.
 */
public interface ModifiableListener extends EventListener
{
	public void modifiedStateChanged(Modifiable modifiable, boolean modified);
}
