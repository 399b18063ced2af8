package hms.model.basin.reach;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecTime;

import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base of the routing methods of a reach. A method reads the reach's summed inflow series, routes
 * it in metric units and leaves the routed flows in outflowValues; finishRoute writes them to the
 * reach's outflow series in the units of the inflow, and the loss of each step that the channel loss
 * method was handed to the reach's channel loss series.
 */
public abstract class BasinElement
{
    /** The reach this method routes for. */
    protected SedimentReach reach;
    /** The summed inflow of the reach. */
    protected HmsTimeSeries inflow;
    /** The outflow of the reach, written by finishRoute. */
    protected HmsTimeSeries outflow;
    /** The channel loss of the reach, written by finishRoute when the reach has a loss method. */
    private final HmsTimeSeries lossSeries = new HmsTimeSeries();
    /** Values read from the inflow for the record being routed. */
    protected int valueCount;
    /** The routed flows of the record, in metric units. */
    protected double[] outflowValues;
    /** The inflow of the record, in metric units, and its interval in minutes. */
    protected double[] inflowValues;
    protected int inflowInterval;
    /** The channel loss at the end of the last record, and the one read from a state file. */
    protected double channelLoss;
    protected double savedChannelLoss;
    /** ListenerSlot objects following this method. */
    protected final List listeners = new ArrayList();
    private OutflowWriter outflowWriter;
    private boolean unitsConverted;

    public BasinElement(SedimentReach reach, HmsTimeSeries inflow, HmsTimeSeries outflow)
    {
        this.reach = reach;
        this.inflow = inflow;
        this.outflow = outflow;
    }

    public BasinElement(BasinElement other, SedimentReach reach, HmsTimeSeries inflow, HmsTimeSeries outflow)
    {
        this(reach, inflow, outflow);
        this.channelLoss = other.channelLoss;
        this.savedChannelLoss = other.savedChannelLoss;
    }

    public void dispose()
    {
        synchronized (listeners) {
            listeners.clear();
        }
        outflowValues = null;
        inflowValues = null;
        outflowWriter = null;
    }

    public abstract RouteType getRouteType();

    /** Every routing method can route without channel loss. */
    public static boolean isSupported(ChannelLossType lossType)
    {
        return lossType.equals(ChannelLossType.NONE);
    }

    public boolean isUnsupported(ChannelLossType lossType)
    {
        return !isSupported(lossType);
    }

    public synchronized void setUnitSystem(int unitSystem)
    {
    }

    /** Checks the parameters; the reach checks that its channel loss method fits. */
    public int validate()
    {
        return 0;
    }

    /**
     * Prepares the method for a compute. A continuous compute keeps the state of the last record
     * (or the state read from a file); otherwise the first inflow sets the starting state.
     */
    public abstract int initialize(boolean continuous);

    /** Routes the inflow series into the outflow series. Returns -2 when cancelled. */
    public abstract int route();

    /** Starts routing a record: the outflow series takes the inflow's window and units. */
    protected void beginRoute()
    {
        outflowValues = null;
        inflowValues = null;
        unitsConverted = inflow.getUnitSystem() != 2;
        outflow.setLocalUnitSystem(inflow.getUnitSystem());
        outflow.setStartTime(inflow.getStartTime());
        outflow.setEndTime(inflow.getEndTime());
        outflow.setInterval(inflow.interval());
    }

    /** Keeps the metric inflow of the record being routed. */
    protected void setInflow(double[] values, int count, int interval)
    {
        inflowValues = Arrays.copyOf(values, count);
        inflowInterval = interval;
        valueCount = count;
    }

    /** Writes the routed flows to the outflow series, in the units the inflow came in. */
    protected int finishRoute()
    {
        int status = 0;
        if (outflowValues != null) {
            double[] values = Arrays.copyOf(outflowValues, valueCount);
            if (unitsConverted) {
                HecDataConversion.convertDoubleUnits(values, valueCount, 120, 220);
                outflow.setUnits("CFS");
            } else {
                outflow.setUnits("M3/S");
            }
            outflow.setType("INST-VAL");
            outflow.setStoreDoubles(true);
            status = outflow.write(values, valueCount, true);
            if (status >= 0 && hasChannelLoss()) {
                for (int i = 0; i < valueCount; i++) {
                    values[i] = reach.getChannelLossModel().getLoss(i);
                }
                if (unitsConverted) {
                    HecDataConversion.convertDoubleUnits(values, valueCount, 120, 220);
                }
                HmsTimeSeries loss = lossSeries();
                loss.setUnits(outflow.units());
                loss.setStoreDoubles(true);
                status = loss.write(values, valueCount, true);
            }
        }
        inflowValues = null;
        return status;
    }

    /** The starting flows of the subreaches (or nodes) when nothing is carried over: all equal the first inflow. */
    protected void computeInitialOutflows(double flow, double[] outflows)
    {
        Arrays.fill(outflows, flow);
    }

    public OutflowWriter getOutflowWriter()
    {
        return outflowWriter;
    }

    public void setOutflowWriter(OutflowWriter writer)
    {
        outflowWriter = writer;
    }

    /** The channel cross section used by sediment routing; null for methods without geometry. */
    public ElementShape getShape()
    {
        return null;
    }

    /** The water surface area of the reach at a flow (for percolation loss); 0 without geometry. */
    public double getSurfaceArea(double flow)
    {
        return 0.0;
    }

    /** A parameter changed: the reach must be saved and computed again. */
    protected void fireChanged()
    {
        reach.setModified(true);
        reach.setNeedsUpdate(true);
    }

    public synchronized void copyParameters(BasinElement source)
    {
    }

    /** Writes the method's lines of the reach in the basin file. */
    public synchronized void printParameters(PrintWriter writer)
    {
        writer.println("     Route: " + getRouteType().toString());
    }

    public void readParameters(List entries)
    {
    }

    /** Writes the state of the method to a state file; subclasses add theirs and close with "End Route:". */
    public int writeRouteData(PrintWriter writer)
    {
        writer.println("  Route: " + getRouteType().toString());
        return 0;
    }

    public int readRouteData(List entries)
    {
        return 0;
    }

    public void setTimeWindow(HecTime start, HecTime end, int interval)
    {
    }

    public void setPathParts(String basinName, String fPart)
    {
    }

    /** The series this method writes beside the outflow: the channel loss, when the reach has a loss method. */
    public List getSeriesList()
    {
        List list = new ArrayList();
        if (hasChannelLoss()) {
            HmsTimeSeries loss = new HmsTimeSeries(lossSeries());
            loss.setType(DataDescriptor.fromCode(3));
            list.add(loss);
        }
        return list;
    }

    private boolean hasChannelLoss()
    {
        return !reach.getSedimentType().equals(ChannelLossType.NONE);
    }

    /** The channel loss series: the record of the outflow, its window and units, under the channel loss C part. */
    private HmsTimeSeries lossSeries()
    {
        lossSeries.setPathname(outflow.pathname());
        lossSeries.setCPart(ModelSettings.getChannelLossName());
        lossSeries.setTimeWindow(outflow.startTime(), outflow.endTime());
        lossSeries.setInterval(outflow.interval());
        lossSeries.setLocalUnitSystem(outflow.localUnitSystem());
        return lossSeries;
    }

    public void addDataObjects(OwnedItemCollection data)
    {
    }

    /** True when the method's data does not cover the time. */
    public boolean isBeforeData(HecTime time, String fPart)
    {
        return false;
    }

    public int replacePairedDataName(String oldName, String newName, PairedDataType type)
    {
        return 0;
    }

    public int clearPairedDataName(String name, PairedDataType type)
    {
        return 0;
    }

    void addListener(ListenerSlot slot)
    {
        synchronized (listeners) {
            if (!listeners.contains(slot)) {
                listeners.add(slot);
            }
        }
    }

    void removeListener(ListenerSlot slot)
    {
        synchronized (listeners) {
            listeners.remove(slot);
        }
    }
}
