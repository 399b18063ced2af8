package hec.event;

import hec.lang.NamedType;

/**
 * Told when a named object's modified state changes.
 */
public interface ModifiableListener
{
	public void modifiedStateChanged(NamedType source, boolean modified);
}
