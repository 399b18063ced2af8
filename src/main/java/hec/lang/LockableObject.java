package hec.lang;

import rma.lang.Modifiable;

/**
 * This interface should be implemented whenever something wants to allow
 * it self to be locked.
 *
 */
public interface LockableObject extends Modifiable
{
}
