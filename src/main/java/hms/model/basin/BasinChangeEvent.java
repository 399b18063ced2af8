/*
 * Keeps five fixed instances built in the static block, each given the next ordinal and added to a
 * shared registry set. Equality and hashing use only the ordinal. fromLabel scans the registry for
 * a matching label and falls back to UNSPECIFIED. getChoiceNames builds its display names from
 * messages rather than from the labels.
 */
package hms.model.basin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import hms.Messages;
import hms.model.data.ModelSettings;

/**
 * Type-safe enumeration of diversion methods, looked up by label.
 */

public class BasinChangeEvent
{   
    public static final BasinChangeEvent UNSPECIFIED;   
    public static final BasinChangeEvent INFLOW_DIVERSION_TABLE;
    public static final BasinChangeEvent LATERAL_WEIR;    
    public static final BasinChangeEvent NONE;
    public static final BasinChangeEvent PUMP;

    /**
     * Both statics are declared before the static block, so they are initialized before it creates
     * the instances.
     */
    private static int nextOrdinal = 0;
    private static Set registry = new HashSet();

    private int ordinal;
    private String label;

    private BasinChangeEvent(int ordinal, String label)
    {
        this.ordinal = ordinal;
        this.label = label;

        registry.add(this);
    }

    /**
     * Two events with the same ordinal are equal; any other non-null object fails the cast and
     * compares unequal.
     */
    public boolean equals(Object o)
    {
        if(o == null)
            return false;
        else
        {
            try
            {
                BasinChangeEvent that = (BasinChangeEvent)o;

                if(this.ordinal != that.ordinal)
                    return false;
            }
            catch(ClassCastException cce)
            {
                return false;
            }

            return true;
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

    /**
     * Matching ignores case, so lateral weir in any case gives LATERAL_WEIR; a null or unknown
     * label gives UNSPECIFIED.
     */
    public static BasinChangeEvent fromLabel(String label)
    {
        Iterator iter = registry.iterator();

        while(iter.hasNext())
        {
            BasinChangeEvent event = (BasinChangeEvent)iter.next();

            if(event.label.equalsIgnoreCase(label))
                return event;
        }

        return UNSPECIFIED;
    }

    public static Vector getChoiceNames()
    {
        // Capacity is nextOrdinal, five after class initialization, but only four names are added
        // and none is for UNSPECIFIED.
        Vector choiceNames = new Vector(nextOrdinal);

        choiceNames.add(Messages.getMessage("DIF_Name"));    // diversion table
        choiceNames.add(Messages.getMessage("DLW_Name"));	//lateral weir
        choiceNames.add(Messages.getMessage("DPU_Name"));	//pump
        
        // Sorting happens before the none entry is inserted, so that entry stays first whatever
        // order the comparator gives.
        Collections.sort(choiceNames, ModelSettings.getNameComparator());

        choiceNames.add(0, Messages.getMessage("DNN_Name"));

        return choiceNames;
    }

    static
    {
        // Ordinals run from 0 to 4 in this order.
        UNSPECIFIED = new BasinChangeEvent(nextOrdinal++, "Unspecified");
        INFLOW_DIVERSION_TABLE = new BasinChangeEvent(nextOrdinal++, "Inflow-Diversion Table");
        LATERAL_WEIR = new BasinChangeEvent(nextOrdinal++, "Lateral Weir");
        NONE = new BasinChangeEvent(nextOrdinal++, "None");
        PUMP = new BasinChangeEvent(nextOrdinal++, "Pump");
    }
}
