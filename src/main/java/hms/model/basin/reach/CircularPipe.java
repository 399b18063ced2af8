/*
 * Gives the part-full geometry and hydraulics of a circular pipe for routing: area, top width,
 * wetted perimeter, Manning velocity, wave celerity and the depth that carries a flow. Each is
 * derived from the wetted angle and the metric value of the diameter. The diameter and Manning's n
 * are read, printed, validated and copied like the parameters of the other shapes.
 */
package hms.model.basin.reach;

import hec.heclib.util.HecDouble;

import hms.ParamValue;
import hms.ParameterType2;

import java.io.PrintWriter;
import java.util.List;

/**
 * Circular pipe of diameter D flowing part full. At depth y the wetted angle is
 * theta = 2 acos(1 - 2y/D); the pipe is taken as full above D.
 */
public class CircularPipe extends ElementShape
{
    protected ParamValue diameter;
    protected ParamValue mannings;

    /**
     * A pipe built over another shape keeps that shape's Manning's n; without one it starts from
     * an undefined n.
     */
    public CircularPipe(BasinElement element, ElementShape baseShape)
    {
        super(element, baseShape);
        int unitSystem = element.reach.getUnitSystem();
        diameter = new ParamValue(ParameterType2.CULVERT_DIAMETER, unitSystem);
        mannings = baseShape != null ? new ParamValue(baseShape.getManningsN())
                : new ParamValue(ParameterType2.MANNINGS_N, unitSystem);
    }

    public CircularPipe(BasinElement element, CircularPipe baseShape)
    {
        super(element, baseShape);
        diameter = new ParamValue(baseShape.diameter);
        mannings = new ParamValue(baseShape.mannings);
    }

    @Override
    public ChannelShape getShapeType()
    {
        return ChannelShape.CIRCLE;
    }

    /**
     * Gives back a new ParamValue built from the diameter, so the caller does not get the field
     * itself.
     */
    public synchronized ParamValue getDiameter()
    {
        return new ParamValue(diameter);
    }

    public synchronized int setDiameter(String value)
    {
        return parseParameter(diameter, value);
    }

    public synchronized int setDiameter(HecDouble value)
    {
        return setParameter(diameter, value);
    }

    @Override
    public synchronized ParamValue getManningsN()
    {
        return new ParamValue(mannings);
    }

    @Override
    public synchronized int setManningsN(String value)
    {
        return parseParameter(mannings, value);
    }

    public synchronized int setManningsN(HecDouble value)
    {
        return mannings.setHecValue(value);
    }

    /**
     * Both parameters switch before the base shape, which then handles its own values.
     */
    @Override
    public synchronized void setUnitSystem(int unitSystem)
    {
        diameter.setUnitSystem(unitSystem);
        mannings.setUnitSystem(unitSystem);
        super.setUnitSystem(unitSystem);
    }

    @Override
    public synchronized void copyFrom(ElementShape baseShape)
    {
        // Only another circle is copied; any other shape leaves this pipe unchanged.
        if (baseShape.getShapeType().equals(ChannelShape.CIRCLE)) {
            super.copyFrom(baseShape);
            diameter.copyFrom(((CircularPipe) baseShape).diameter);
            mannings.copyFrom(((CircularPipe) baseShape).mannings);
        }
    }

    @Override
    public synchronized void printParameters(PrintWriter writer)
    {
        super.printParameters(writer);
        if (diameter.isSet()) writer.println("     Diameter: " + diameter.format(3));
        if (mannings.isSet()) writer.println("     Mannings n: " + mannings.format(3));
    }

    @Override
    public void readParameters(List entries)
    {
        super.readParameters(entries);
        readValues(entries, new String[]{"Diameter", "Manningsn"}, new ParamValue[]{diameter, mannings});
    }

    @Override
    public int validate()
    {
        return super.validate() + check(new ParamValue[]{mannings, diameter}, new int[]{41056, 41058});
    }

    private double d()
    {
        return diameter.getMetricValue().value();
    }

    private double angle(double depth)
    {
        // Clamping the depth to D keeps the acos argument at -1 or more. For y = D/2 the argument
        // is 0, so theta = pi and the area is pi D²/8, half the full circle; for y = D, theta = 2
        // pi.
        double y = Math.min(depth, d());
        return 2.0 * Math.acos(1.0 - 2.0 * y / d());
    }

    @Override
    public double area(double depth)
    {
        if (depth <= 0.0) return 0.0;
        double theta = angle(depth);
        return d() * d() / 8.0 * (theta - Math.sin(theta));
    }

    @Override
    public double topWidth(double depth)
    {
        // A full pipe has no free surface, so from depth D up the width is 0.
        if (depth <= 0.0 || depth >= d()) return 0.0;
        return d() * Math.sin(angle(depth) / 2.0);
    }

    @Override
    public double wettedPerimeter(double depth)
    {
        if (depth <= 0.0) return 0.0;
        // The arc touched by water is D theta / 2; half full, that is pi D / 2.
        return d() * angle(depth) / 2.0;
    }

    /** Manning velocity at the depth. */
    @Override
    public double conveyance(double depth)
    {
        // Gives velocity from Manning's equation, (1/n) R^(2/3) S^(1/2), with hydraulic radius R =
        // area / wetted perimeter and S the slope of the base shape.
        if (depth <= 0.0) return 0.0;
        return 1.0 / mannings.getMetricValue().value()
                * Math.pow(area(depth) / wettedPerimeter(depth), 2.0 / 3.0) * Math.sqrt(slopeValue());
    }

    private double discharge(double depth)
    {
        return area(depth) * conveyance(depth);
    }

    /** dQ/dA by a central difference. */
    @Override
    public double celerity(double depth)
    {
        if (depth <= 0.0) return 0.0;
        // The step is one ten-thousandth of D. The low end stays above zero and the high end at D
        // or below. When the two ends give the same area, as above the crown, the velocity at the
        // depth is returned instead.
        double dy = 1.0e-4 * d();
        double low = Math.max(depth - dy, 1.0e-9), high = Math.min(depth + dy, d());
        double da = area(high) - area(low);
        return da > 0.0 ? (discharge(high) - discharge(low)) / da : conveyance(depth);
    }

    /** Bisection up to the depth of the largest discharge (0.938 D); more flow than that fills the pipe. */
    @Override
    public double depthForDischarge(double flow)
    {
        // A negative flow is warned about and, like zero flow, gives depth 0.
        if (flow < 0.0) warnFlow();
        if (flow <= 0.0) return 0.0;
        // The upper bracket is 0.938 D. A flow at or above its discharge returns that depth, not
        // D.
        double low = 0.0, high = 0.938 * d();
        if (flow >= discharge(high)) return high;
        // The loop halves the bracket at most 60 times, stopping once it is narrower than 1e-9 D,
        // and returns the midpoint.
        for (int i = 0; i < 60 && high - low > 1.0e-9 * d(); i++) {
            double mid = 0.5 * (low + high);
            if (discharge(mid) < flow) low = mid; else high = mid;
        }
        return 0.5 * (low + high);
    }
}
