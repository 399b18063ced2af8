/*
 * Defines a closed set of canopy method types, each with an ordinal and a display label,
 * registered in a static set for lookup by label.
 */
package hms.model.basin.canopy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CanopyType
{
    private CanopyType(int ordinal, String label)
    {
        this.ordinal = ordinal;
        this.label = label;
        allTypes.add(this);
    }

    @Override
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        try
        {
            // A non-CanopyType argument fails the cast and gives false; equality, like hashCode,
            // rests on the ordinal alone.
            CanopyType other = (CanopyType)o;
            if(ordinal != other.ordinal)
                return false;
            else
                return true;
        }
        catch(ClassCastException e)
        {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        return ordinal;
    }

    @Override
    public String toString()
    {
        return label;
    }

    public static CanopyType fromLabel(String label)
    {
        Iterator iter = allTypes.iterator();
        for(; iter.hasNext();)
        {
            CanopyType type = (CanopyType)iter.next();
            // Matching ignores case, so "gridded sma" gives GRIDDED_SMA; an unknown label falls
            // back to UNSPECIFIED.
            if(label.equalsIgnoreCase(type.label))
                return type;
        }

        return UNSPECIFIED;
    }

    private int ordinal;
    private String label;
    public static final CanopyType UNSPECIFIED;
    public static final CanopyType GRIDDED_SMA;
    public static final CanopyType NONE;
    public static final CanopyType SMA;
    /**
     * Declared before the static block, these are set first, so the constants get ordinals 0 to 3
     * in order and each lands in allTypes.
     */
    private static int nextOrdinal = 0;
    private static Set allTypes = new HashSet();

    static {
    	UNSPECIFIED = new CanopyType(nextOrdinal++, "Unspecified");
    	GRIDDED_SMA = new CanopyType(nextOrdinal++, "Gridded SMA");
    	NONE = new CanopyType(nextOrdinal++, "None");
    	SMA = new CanopyType(nextOrdinal++, "SMA");
    }
}
