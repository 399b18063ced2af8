/*
 * Enumeration of surface methods: each constant takes the next ordinal and registers itself in
 * allTypes. Equality and hash code use only the ordinal, and fromString matches labels ignoring
 * case, falling back to UNSPECIFIED.
 */
package hms.model.basin.surface;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SurfaceType 
{
	/**
	 * These must stay above the constants, because static fields initialize in text order and
	 * allTypes would otherwise still be null when the constants are built.
	 */
	private static int nextOrdinal = 0;
	private static Set allTypes = new HashSet();
	
	private int ordinal;
	private String label;
	
	private SurfaceType(int ord, String aLabel)
	{
		ordinal = ord;
		label = aLabel;
		allTypes.add(this);
	}
	public boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		try
		{
			SurfaceType st = (SurfaceType) obj;
			if (ordinal != st.ordinal)
			{
				return false;
			}
			return true;
		}
		catch (ClassCastException cce)
		{
			return false;
		}
	}
	public int hashCode()
	{
		return ordinal;
	}
	
	public String toString()
	{
		return label;
	}
	
	public static SurfaceType fromString(String str)
	{
		for (Iterator itr = allTypes.iterator();itr.hasNext();)
		{
			SurfaceType t = (SurfaceType) itr.next();
			if (str.equalsIgnoreCase(t.label))
			{
				return t;
			}
		}
		return UNSPECIFIED;
	}
	public static final SurfaceType UNSPECIFIED =
		new SurfaceType(nextOrdinal++,"Unspecified");
	public static final SurfaceType NONE =
		new SurfaceType(nextOrdinal++,"None");
	public static final SurfaceType GRIDDED_SMA =
		new SurfaceType(nextOrdinal++, "Gridded SMA");
	public static final SurfaceType SMA =
		new SurfaceType(nextOrdinal++,"SMA");
}
