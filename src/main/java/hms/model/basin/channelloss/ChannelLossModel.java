package hms.model.basin.channelloss;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.Arrays;
import java.util.List;

/**
 * Channel loss of a reach. This base class loses nothing (the "None" method); the routing methods
 * ask it for the loss at a flow and hand it the loss and storage of each time step.
 */
public class ChannelLossModel
{
    protected SedimentReach reach;
    /** Loss of each time step of the record, in m3/s. */
    protected double[] losses = new double[0];
    protected int subreachCount = 1;
    protected double initialLoss;

    public ChannelLossModel(SedimentReach reach)
    {
        this.reach = reach;
    }

    public ChannelLossModel(ChannelLossModel source, SedimentReach reach)
    {
        this.reach = reach;
    }

    public ChannelLossType getLossType()
    {
        return ChannelLossType.NONE;
    }

    public void dispose()
    {
        reach = null;
        losses = new double[0];
    }

    /** Starts a record routed through the given number of subreaches. */
    public void initialize(int subreaches)
    {
        subreachCount = Math.max(1, subreaches);
        Arrays.fill(losses, 0.0);
    }

    /** Points the loss at the last node of a routing through that many subreaches, for a new record. */
    public void setFlowIndex(int node)
    {
        initialize(node);
    }

    /** The loss, in m3/s, of the reach (or one subreach) carrying the flow, in m3/s. */
    public double computeLoss(double flow)
    {
        return 0.0;
    }

    /** The fraction of the routed flow that is lost, for methods that route the loss themselves. */
    public double getCoefficient()
    {
        return 0.0;
    }

    /** The loss of a routing step from its inflow and outflow. */
    public double computeLoss(double inflow, double outflow)
    {
        return computeLoss(0.5 * (inflow + outflow));
    }

    public void setLoss(int step, double loss)
    {
        losses = grow(losses, step);
        losses[step] = loss;
    }

    public double getLoss(int step)
    {
        return step < losses.length ? losses[step] : 0.0;
    }

    /** The loss carried in from the previous record for the subreach. */
    public void setInitialLoss(int subreach, double loss)
    {
        initialLoss = loss;
        setLoss(0, loss);
    }

    public int validate()
    {
        return 0;
    }

    public synchronized void copyFrom(ChannelLossModel source)
    {
    }

    public void setUnitSystem(int unitSystem)
    {
    }

    public void printParameters(PrintWriter writer)
    {
        writer.println("     Channel Loss: " + getLossType().toString());
    }

    public void readParameters(List entries)
    {
    }

    /** Reads a value for the key from the entries not read yet (their keys are read without spaces). */
    protected static boolean readValue(List entries, String key, ParamValue value)
    {
        for (int i = 0; i < entries.size(); i++) {
            ParameterEntry entry = (ParameterEntry) entries.get(i);
            if (!entry.processed && entry.key.equalsIgnoreCase(key.replace(" ", ""))) {
                entry.processed = true;
                value.parseValue(entry.value);
                return true;
            }
        }
        return false;
    }

    /** Parses the value into the parameter; the reach is then modified, unless the text is the value's. */
    protected int parse(ParamValue parameter, String value)
    {
        if (parameter.toString().compareToIgnoreCase(value) == 0)
            return 0;
        int status = parameter.parseValue(value);
        reach.setModified(true);
        return status;
    }

    protected static boolean bad(ParamValue value)
    {
        return !value.isDefined() || value.checkRange() != 0;
    }

    /** Reports the error of the reach when the parameter is bad; returns 1 then, else 0. */
    protected int error(boolean bad, int error)
    {
        if (bad) {
            ErrorProcessor.notifyError(error, new Object[]{reach.getName()}, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        }
        return bad ? 1 : 0;
    }

    private static double[] grow(double[] values, int index)
    {
        return index < values.length ? values : Arrays.copyOf(values, Math.max(index + 1, 2 * values.length));
    }
}
