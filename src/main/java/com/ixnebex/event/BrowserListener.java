package com.ixnebex.event;

import java.util.EventListener;

/**
 * Told when the Browser shuts down.
 */
public interface BrowserListener extends EventListener
{
	public void shuttingDown();
}
