package rma.util;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**!
 * Soft reference that keeps the hash code of its referent and is equal
 * to another one whose referent is equal, so it can be used as a key.
 */
class SoftKeyReference extends SoftReference
{
	private int hash;
	
	private SoftKeyReference(Object o)
	{
		super(o);
		// The hash is taken at creation, so it stays the same after the referent is cleared and
		// the entry can still be found.
		hash = o.hashCode();
	}
	
	static SoftKeyReference create(Object o)
	{
		// A null key gives a null reference rather than a wrapper.
		return o == null ? null : new SoftKeyReference(o);
	}

	private SoftKeyReference(Object o, ReferenceQueue q)
	{
		super(o, q);
		hash = o.hashCode();
	}
	
	static SoftKeyReference create(Object o, ReferenceQueue q)
	{
		return o == null ? null : new SoftKeyReference(o, q);
	}

	public boolean equals(Object o)
	{
		if(this == (Object)o)
		{
			return true;
		}
		else if(!(o instanceof SoftKeyReference))
		{
			return false;
		}
		else
		{
			Object ref1 = get();
			Object ref2 = ((SoftKeyReference)o).get();
			if((ref1 != null) && (ref2 != null)) 
			{
				if(ref1 == ref2)
				{
					return true;
				}
				return ref1.equals(ref2);
			}
			// Once either referent is cleared, only the identical reference is equal.
			return false;
		}
	}
	
	public int hashCode()
	{
		return hash;
	}
}
