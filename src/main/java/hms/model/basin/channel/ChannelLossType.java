package hms.model.basin.channel;

import hms.Messages;
import hms.model.LabelEnum;
import hms.model.data.ModelSettings;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * Type-safe enumeration of the channel loss (gain/loss) methods of a reach. The label is what the
 * project files hold.
 */
public class ChannelLossType extends LabelEnum
{
    private static final Vector registry = new Vector();

    public static final ChannelLossType NONE = new ChannelLossType("None", "HCN_None");
    public static final ChannelLossType CONSTANT = new ChannelLossType("Constant", "HCC_Name");
    public static final ChannelLossType PERCOLATION = new ChannelLossType("Percolation", "HPL_Name");
    /** Lost by the kinematic wave routing itself; only a kinematic-wave reach takes it. */
    public static final ChannelLossType KINEMATIC_WAVE = new ChannelLossType("Kinematic Wave", "HKW_Name");

    /** The loss method of a new reach when the project names none. */
    public static final ChannelLossType DEFAULT = NONE;

    private final String nameKey;

    private ChannelLossType(String label, String nameKey)
    {
        super(label, registry);
        this.nameKey = nameKey;
    }

    public String getName()
    {
        return Messages.getMessage(nameKey);
    }

    /** Reads a label from a project file; anything unknown is NONE. */
    public static ChannelLossType parse(String label)
    {
        return (ChannelLossType) find(registry, label == null ? null : label.trim(), NONE);
    }

    /** The method whose localized name this is; otherwise as parse reads it. */
    public static ChannelLossType fromName(String name)
    {
        for (Iterator it = registry.iterator(); it.hasNext(); ) {
            ChannelLossType type = (ChannelLossType) it.next();
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return parse(name);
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
