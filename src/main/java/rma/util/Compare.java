/*
 * Abstract two-object comparison; the two-argument form always passes caps as true.
 */
package rma.util;

public abstract class Compare
{
	Class type = null;
	
	public int compare(Object s1, Object s2)
	{
		return compare(s1, s2, true);
	}

	public abstract int compare(Object s1, Object s2, boolean caps);
}
