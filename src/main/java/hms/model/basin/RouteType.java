package hms.model.basin;

import hms.Messages;
import hms.model.LabelEnum;
import hms.model.data.ModelSettings;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * Type-safe enumeration of the routing methods: the reach methods and the reservoir methods.
 * NONE serves both elements. The label is what the project files hold.
 */
public class RouteType extends LabelEnum
{
    private static final Vector registry = new Vector();

    public static final RouteType UNSPECIFIED = new RouteType("Unspecified", null, false);
    public static final RouteType NONE = new RouteType("None", "HNN_None", false);
    public static final RouteType KINEMATIC_WAVE = new RouteType("Kinematic Wave", "HKW_Name", true);
    public static final RouteType LAG = new RouteType("Lag", "HLG_Name", true);
    public static final RouteType MODIFIED_PULS = new RouteType("Modified Puls", "HMP_Name", true);
    public static final RouteType MUSKINGUM = new RouteType("Muskingum", "HMU_Name", true);
    public static final RouteType MUSKINGUM_CUNGE = new RouteType("Muskingum Cunge", "HMC_Name", true);
    public static final RouteType STRADDLE_STAGGER = new RouteType("Straddle Stagger", "HSS_Name", true);
    public static final RouteType CURVE = new RouteType("Outflow Curve", null, false);
    public static final RouteType SPECIFIED = new RouteType("Specified Release", null, false);
    public static final RouteType STRUCTURES = new RouteType("Outflow Structures", null, false);

    /** The reach method of a new reach when the project names none. */
    public static final RouteType DEFAULT = MUSKINGUM_CUNGE;

    private final String nameKey;
    private final boolean reachMethod;

    private RouteType(String label, String nameKey, boolean reachMethod)
    {
        super(label, registry);
        this.nameKey = nameKey;
        this.reachMethod = reachMethod;
    }

    /** The localized name shown to the user. */
    public String getName()
    {
        return nameKey == null ? label : Messages.getMessage(nameKey);
    }

    /** Reads a label from a project file; "Muskingum-Cunge" and other spellings of a label match too. */
    public static RouteType parse(String label)
    {
        if (label == null) {
            return UNSPECIFIED;
        }
        String key = label.trim().replace('-', ' ');
        RouteType type = (RouteType) find(registry, key, null);
        if (type != null) {
            return type;
        }
        if (key.equalsIgnoreCase("Muskingum Cunge 8 point") || key.equalsIgnoreCase("Muskingum Cunge Standard")) {
            return MUSKINGUM_CUNGE;
        }
        if (key.equalsIgnoreCase("Puls")) {
            return MODIFIED_PULS;
        }
        return UNSPECIFIED;
    }

    public static RouteType fromLabel(String label)
    {
        return parse(label);
    }

    /** Finds the type from its localized name, or from its label. */
    public static RouteType fromName(String name)
    {
        for (Iterator it = registry.iterator(); it.hasNext(); ) {
            RouteType type = (RouteType) it.next();
            if (type.getName().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return parse(name);
    }

    /** The localized names of the reach methods, sorted, with "none" first. */
    public static Vector getNames()
    {
        Vector names = new Vector();
        for (Iterator it = registry.iterator(); it.hasNext(); ) {
            RouteType type = (RouteType) it.next();
            if (type.reachMethod) {
                names.add(type.getName());
            }
        }
        Collections.sort(names, ModelSettings.getNameComparator());
        names.add(0, NONE.getName());
        return names;
    }
}
