package hms.model.basin.channel;

import hms.Messages;
import hms.model.data.ModelSettings;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * Type-safe enumeration of the channel loss (gain/loss) methods of a reach. The label is what the
 * project files hold.
 */
public class ChannelLossType
{
    private static final Vector registry = new Vector();
    private static int nextOrdinal = 0;

    public static final ChannelLossType NONE = new ChannelLossType("None", "HCN_None");
    public static final ChannelLossType CONSTANT = new ChannelLossType("Constant", "HCC_Name");
    public static final ChannelLossType PERCOLATION = new ChannelLossType("Percolation", "HPL_Name");
    /** Lost by the kinematic wave routing itself; only a kinematic-wave reach takes it. */
    public static final ChannelLossType KINEMATIC_WAVE = new ChannelLossType("Kinematic Wave", "HKW_Name");

    /** The loss method of a new reach when the project names none. */
    public static final ChannelLossType DEFAULT = NONE;

    private final int ordinal;
    private final String label;
    private final String nameKey;

    private ChannelLossType(String label, String nameKey)
    {
        this.ordinal = nextOrdinal++;
        this.label = label;
        this.nameKey = nameKey;
        registry.add(this);
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof ChannelLossType) && ((ChannelLossType) o).ordinal == ordinal;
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

    public String getName()
    {
        return Messages.getMessage(nameKey);
    }

    /** Reads a label from a project file; anything unknown is NONE. */
    public static ChannelLossType parse(String label)
    {
        for (Iterator it = registry.iterator(); it.hasNext(); ) {
            ChannelLossType type = (ChannelLossType) it.next();
            if (label != null && type.label.equalsIgnoreCase(label.trim())) {
                return type;
            }
        }
        return NONE;
    }

    /** The localized names, sorted, with "none" first. */
    public static Vector getNames()
    {
        Vector names = new Vector();
        names.add(CONSTANT.getName());
        names.add(PERCOLATION.getName());
        Collections.sort(names, ModelSettings.getNameComparator());
        names.add(0, NONE.getName());
        return names;
    }
}
