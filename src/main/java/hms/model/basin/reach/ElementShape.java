package hms.model.basin.reach;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * Cross section of a routing channel: its length and slope, and the hydraulic properties at a
 * depth (metric units) that the routing needs. Discharge to depth is solved by the subclasses.
 */
public abstract class ElementShape
{
    protected BasinElement element;
    protected ParamValue length;
    protected ParamValue channelSlope;
    /** Depth solutions that did not converge since resetWarnings, and the largest step left. */
    protected int nonConvergedCount;
    protected double maxConvergenceError;
    private int stepNonConverged;
    private boolean flowWarning;

    public ElementShape(BasinElement element, ElementShape baseShape)
    {
        this.element = element;
        int unitSystem = element.reach.getUnitSystem();
        if (baseShape != null) {
            length = new ParamValue(baseShape.length);
            channelSlope = new ParamValue(baseShape.channelSlope);
        } else {
            length = new ParamValue(ParameterType2.CHANNEL_LENGTH, unitSystem);
            channelSlope = new ParamValue(ParameterType2.CHANNEL_ENERGY_SLOPE, unitSystem);
        }
    }

    public abstract ChannelShape getShapeType();

    public abstract ParamValue getManningsN();

    public abstract int setManningsN(String value);

    public abstract double area(double depth);

    public abstract double topWidth(double depth);

    public abstract double wettedPerimeter(double depth);

    /** Discharge per unit depth slope term: Q = conveyance at the energy slope. */
    public abstract double conveyance(double depth);

    /** Kinematic wave celerity dQ/dA at the depth. */
    public abstract double celerity(double depth);

    public abstract double depthForDischarge(double discharge);

    public synchronized ParamValue getLength()
    {
        return new ParamValue(length);
    }

    public synchronized ParamValue getSlope()
    {
        return new ParamValue(channelSlope);
    }

    public synchronized int setLength(String value)
    {
        return parseParameter(length, value);
    }

    public synchronized int setLength(HecDouble value)
    {
        return setParameter(length, value);
    }

    public synchronized int setSlope(String value)
    {
        return parseParameter(channelSlope, value);
    }

    public synchronized int setSlope(HecDouble value)
    {
        return setParameter(channelSlope, value);
    }

    /** Parses a parameter; an unchanged text changes nothing. */
    protected int parseParameter(ParamValue param, String value)
    {
        if (param.toString().compareToIgnoreCase(value) == 0) {
            return 0;
        }
        int status = param.parseValue(value);
        element.fireChanged();
        return status;
    }

    protected int setParameter(ParamValue param, HecDouble value)
    {
        if (param.getHecValue().equals(value)) {
            return 0;
        }
        int status = param.setHecValue(value);
        element.fireChanged();
        return status;
    }

    public synchronized void setUnitSystem(int unitSystem)
    {
        length.setUnitSystem(unitSystem);
        channelSlope.setUnitSystem(unitSystem);
    }

    public synchronized void copyFrom(ElementShape baseShape)
    {
        length.copyFrom(baseShape.length);
        channelSlope.copyFrom(baseShape.channelSlope);
    }

    public synchronized void printParameters(PrintWriter writer)
    {
        writer.println("     Channel: " + getShapeType().toString());
        if (length.isSet()) writer.println("     Length: " + length.format(3));
        if (channelSlope.isSet()) writer.println("     Energy Slope: " + channelSlope.format(3));
    }

    public void readParameters(List entries)
    {
        readValues(entries, new String[]{"Length", "EnergySlope"}, new ParamValue[]{length, channelSlope});
    }

    /** Reads the entries of the keys, each value parsed and set to the parameter at its place. */
    protected void readValues(List entries, String[] keys, ParamValue[] params)
    {
        ParamValue value = new ParamValue();
        for (int i = 0; i < entries.size(); ++i) {
            ParameterEntry entry = (ParameterEntry) entries.get(i);
            for (int k = 0; k < keys.length && !entry.processed; k++) {
                if (entry.key.equalsIgnoreCase(keys[k])) {
                    entry.processed = true;
                    value.parseValue(entry.value);
                    setParameter(params[k], value.getHecValue());
                }
            }
        }
    }

    public int validate()
    {
        return check(new ParamValue[]{length, channelSlope}, new int[]{41062, 41063});
    }

    /** Reports each parameter not set or out of range with the error at its place; returns how many. */
    protected int check(ParamValue[] params, int[] errors)
    {
        int count = 0;
        for (int i = 0; i < params.length; i++) {
            if (!params[i].isSet() || params[i].checkRange() != 0) {
                ErrorProcessor.notifyError(errors[i], new Object[]{element.reach.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                count++;
            }
        }
        return count;
    }

    /** The reach length in metres. */
    public double lengthValue()
    {
        return length.getMetricValue().value();
    }

    /** The energy slope (dimensionless). */
    public double slopeValue()
    {
        return channelSlope.getMetricValue().value();
    }

    /** Clears the warnings of a whole routing run. */
    public void resetWarnings()
    {
        nonConvergedCount = 0;
        maxConvergenceError = 0.0;
        startSubreach();
    }

    /** Clears the warnings of one routing step. */
    public void startSubreach()
    {
        stepNonConverged = nonConvergedCount;
        flowWarning = false;
    }

    /** A negative flow was met during the routing step. */
    public boolean hasFlowWarning()
    {
        return flowWarning;
    }

    /** A depth did not converge during the routing step. */
    public boolean hasDepthWarning()
    {
        return nonConvergedCount > stepNonConverged;
    }

    public double maxDifference()
    {
        return maxConvergenceError;
    }

    protected void warnFlow()
    {
        flowWarning = true;
    }
}
