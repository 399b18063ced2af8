package hms.model.basin.reach;

import java.util.Iterator;
import java.util.Vector;

/**
 * Type-safe enumeration of the cross-section shapes of a Muskingum-Cunge channel. The label is
 * what the project files hold.
 */
public class ChannelShape
{
    private static final Vector registry = new Vector();
    private static int nextOrdinal = 0;

    public static final ChannelShape UNKNOWN = new ChannelShape("Unknown");
    public static final ChannelShape CIRCLE = new ChannelShape("Circle");
    public static final ChannelShape RECTANGLE = new ChannelShape("Rectangle");
    public static final ChannelShape TRAPEZOID = new ChannelShape("Trapezoid");
    public static final ChannelShape TRIANGLE = new ChannelShape("Triangle");
    public static final ChannelShape EIGHT_POINT = new ChannelShape("Eight Point");

    private final int ordinal;
    private final String label;

    private ChannelShape(String label)
    {
        this.ordinal = nextOrdinal++;
        this.label = label;
        registry.add(this);
    }

    @Override
    public boolean equals(Object o)
    {
        return (o instanceof ChannelShape) && ((ChannelShape) o).ordinal == ordinal;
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

    public static ChannelShape parse(String label)
    {
        for (Iterator it = registry.iterator(); it.hasNext(); ) {
            ChannelShape shape = (ChannelShape) it.next();
            if (label != null && shape.label.replace(" ", "").equalsIgnoreCase(label.trim().replace(" ", "").replace("-", ""))) {
                return shape;
            }
        }
        return UNKNOWN;
    }
}
