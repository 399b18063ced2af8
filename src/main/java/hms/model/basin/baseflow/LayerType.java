package hms.model.basin.baseflow;

/** An enumeration of the groundwater layer kinds of the linear reservoir baseflow. */
public class LayerType {

    private static int nextOrdinal = 0;
    private final int ordinal;
    private final String name;

    private LayerType(String name) {
	ordinal = nextOrdinal++;
	this.name = name;
    }

    public static final LayerType NONE = new LayerType("None");
    /** A layer routed through linear reservoirs in series. */
    public static final LayerType SMA = new LayerType("Linear Reservoir");

    private static final LayerType[] ALL = {NONE, SMA};

    public boolean equals(Object obj) {
	return obj instanceof LayerType && ((LayerType) obj).ordinal == ordinal;
    }

    public int hashCode() {
	return ordinal;
    }

    /** The English name, as written in the basin file. */
    public String toString() {
	return name;
    }

    /** The kind with the given English name, ignoring case; NONE when none matches. */
    public static LayerType parse(String text) {
	for (int i = 0; i < ALL.length; i++) {
	    if (ALL[i].name.equalsIgnoreCase(text)) {
		return ALL[i];
	    }
	}
	return NONE;
    }
}
