package hms.model.basin.baseflow;

import hms.model.LabelEnum;

import java.util.ArrayList;
import java.util.List;

/** An enumeration of the groundwater layer kinds of the linear reservoir baseflow. */
public class LayerType extends LabelEnum {

    private static final List registry = new ArrayList();

    private LayerType(String name) {
	super(name, registry);
    }

    public static final LayerType NONE = new LayerType("None");
    /** A layer routed through linear reservoirs in series. */
    public static final LayerType SMA = new LayerType("Linear Reservoir");

    /** The kind with the given English name, ignoring case; NONE when none matches. */
    public static LayerType parse(String text) {
	return (LayerType) find(registry, text, NONE);
    }
}
