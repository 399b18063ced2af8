/*
 * Models a rectangular channel as a trapezoidal reach whose side slope is held at zero, with the
 * width mapped onto the bottom width.
 */
package hms.model.basin.reach;

import hec.heclib.util.HecDouble;

import hms.ParamValue;

/**
 * Rectangular channel: a trapezoid whose side slope is held at zero.
 */
public class RectangularChannel extends TrapezoidalReach
{
    public RectangularChannel(BasinElement element, ElementShape baseShape)
    {
        super(element, baseShape);
        // Zero is set after the base constructor, so any side slope copied from the base shape is
        // overridden.
        sideSlope.setValueAndPrecision(0.0, 1);
    }

    public RectangularChannel(BasinElement element, RectangularChannel baseShape)
    {
        super(element, baseShape);
        sideSlope.setValueAndPrecision(0.0, 1);
    }

    @Override
    public ChannelShape getShapeType()
    {
        return ChannelShape.RECTANGLE;
    }

    public ParamValue getWidth()
    {
        return getBottomWidth();
    }

    public int setWidth(String value)
    {
        return setBottomWidth(value);
    }

    /**
     * The setters ignore their input and report status 0, so the slope stays at zero.
     */
    @Override
    public synchronized int setSideSlope(HecDouble value)
    {
        return 0;
    }

    @Override
    public synchronized int setSideSlope(String value)
    {
        return 0;
    }
}
