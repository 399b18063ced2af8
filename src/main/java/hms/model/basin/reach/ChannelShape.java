/*
 * Each of the six shapes is created with the shared registry, which parse walks to turn a label
 * from a project file back into a shape. Labels that match no shape, and a null label, give
 * UNKNOWN.
 */
package hms.model.basin.reach;

import hms.model.LabelEnum;

import java.util.Iterator;
import java.util.Vector;

/**
 * Type-safe enumeration of the cross-section shapes of a Muskingum-Cunge channel. The label is
 * what the project files hold.
 */
public class ChannelShape extends LabelEnum
{
    /**
     * The registry is declared above the constants so that it exists when their constructors pass
     * it to LabelEnum; static fields are set in source order.
     */
    private static final Vector registry = new Vector();

    public static final ChannelShape UNKNOWN = new ChannelShape("Unknown");
    public static final ChannelShape CIRCLE = new ChannelShape("Circle");
    public static final ChannelShape RECTANGLE = new ChannelShape("Rectangle");
    public static final ChannelShape TRAPEZOID = new ChannelShape("Trapezoid");
    public static final ChannelShape TRIANGLE = new ChannelShape("Triangle");
    public static final ChannelShape EIGHT_POINT = new ChannelShape("Eight Point");

    private ChannelShape(String label)
    {
        super(label, registry);
    }

    public static ChannelShape parse(String label)
    {
        for (Iterator it = registry.iterator(); it.hasNext(); ) {
            ChannelShape shape = (ChannelShape) it.next();
            // Spaces are dropped from both sides, hyphens only from the input, and case is
            // ignored, so " eight-point" matches "Eight Point".
            if (label != null && shape.label.replace(" ", "").equalsIgnoreCase(label.trim().replace(" ", "").replace("-", ""))) {
                return shape;
            }
        }
        return UNKNOWN;
    }
}
