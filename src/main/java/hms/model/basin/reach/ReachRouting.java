package hms.model.basin.reach;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleArrayContainer;
import hec.heclib.util.doubleContainer;
import hec.heclib.util.intContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.basin.channelloss.ChannelLossModel;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.data.OwnedItemCollection;

import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ralmeZo.Util;

/**
 * Performs routing calculations for a reach element.
 */
public class ReachRouting extends BasinElement
{
    /**
     * flow for which current calculations are to be made.
     */
    private ParamValue indexFlow;

    /**
     * When set, routing also writes a water surface series equal to this elevation plus the depth
     * of each routed flow.
     */
    protected ParamValue invertElevation;

    /**
     * Zero means there is no node state, and routeFlows then derives the node count from the index
     * flow. Otherwise it equals the length of nodeFlows.
     */
    private int nodeCount;

    /**
     * Flows at the routing nodes, upstream first. After a successful route they hold the ending
     * flows.
     */
    private double[] nodeFlows;

    /**
     * Routing time step in seconds. It stays -Float.MAX_VALUE until it is read from the route
     * cards or computed.
     */
    private double maxTimeStep;

    /**
     * length of each subreach.
     */
    private double subreachLength;

    /**
     * Node count and flows read from the route cards. setupNodeFlows copies them into the working
     * node state.
     */
    private int inputNodeCount;

    private double[] inputNodeFlows;

    protected HmsTimeSeries outputSeries = new HmsTimeSeries();

    /**
     * The channel cross section; null until a shape is chosen.
     */
    protected ElementShape shape;

    /**
     * Constructor for ReachRouting.
     *
     * @param   reach          the reach element
     * @param   inputSeries    the input time series
     * @param   resultSeries   the result time series
     */
    public ReachRouting(SedimentReach reach,
                        HmsTimeSeries inputSeries,
                        HmsTimeSeries resultSeries)
    {
        // The channel shape starts UNKNOWN. validate reports an error while the element shape is
        // absent or UNKNOWN.
        this(reach, ChannelShape.UNKNOWN, inputSeries, resultSeries);
    }

    /**
     * Constructor for ReachRouting.
     *
     * @param   reach          the reach element
     * @param   channelShape   the channel shape
     * @param   inputSeries    the input time series
     * @param   resultSeries   the result time series
     */
    public ReachRouting(SedimentReach reach,
                        ChannelShape channelShape,
                        HmsTimeSeries inputSeries,
                        HmsTimeSeries resultSeries)
    {
        super(reach, inputSeries, resultSeries);
        setShape(channelShape);

        nodeCount = 0;
        nodeFlows = null;
        // Sentinel meaning that no time step has been read or computed yet.
        maxTimeStep = -Float.MAX_VALUE;
        inputNodeCount = 0;
        inputNodeFlows = null;

        indexFlow = new ParamValue(ParameterType2.FLOW,
                                   this.reach.getUnitSystem());
        invertElevation = new ParamValue(ParameterType2.CHANNEL_ELEVATION,
                                         this.reach.getUnitSystem());
    }


    /**
     * Constructor for ReachRouting, copy constructor.
     *
     * @param   other          the object to copy
     * @param   reach          the reach element
     * @param   inputSeries    the input time series
     * @param   resultSeries   the result time series
     */
    public ReachRouting(ReachRouting other,
                        SedimentReach reach,
                        HmsTimeSeries inputSeries,
                        HmsTimeSeries resultSeries)
    {
        super(other, reach, inputSeries, resultSeries);

        indexFlow = new ParamValue(other.indexFlow);
        if (other.shape != null)
        {
            setShape(other.shape.getShapeType());
            shape.copyFrom(other.shape);
        }
        invertElevation = new ParamValue(other.invertElevation);

        nodeCount = other.nodeCount;
        maxTimeStep = other.maxTimeStep;
        inputNodeCount = other.inputNodeCount;

        // The arrays are copied element by element, so the copy's node state changes independently
        // of the source. The source arrays must hold at least as many values as the counts.
        if (nodeCount > 0)
        {
            nodeFlows = new double[nodeCount];
            for (int i = 0; i < nodeCount; i++)
                nodeFlows[i] = other.nodeFlows[i];
        }
        else
            nodeFlows = null;

        if (inputNodeCount > 0)
        {
            inputNodeFlows = new double[inputNodeCount];
            for (int i = 0; i < inputNodeCount; i++)
                inputNodeFlows[i] = other.inputNodeFlows[i];
        }
        else
            inputNodeFlows = null;
    }

    /**
     * Resets the basin element so another simulation can be run.
     */
    @Override
    public void dispose()
    {
        super.dispose();
    }

    @Override
    public RouteType getRouteType()
    {
        return RouteType.MUSKINGUM_CUNGE;
    }

    public static boolean isSupported(ChannelLossType type)
    {
        boolean result;

        // Adds routed loss and storage loss to the types the base element supports.
        result = BasinElement.isSupported(type);
        if (!result)
        {
            if (type.equals(ChannelLossType.CONSTANT))
                result = true;
            else if (type.equals(ChannelLossType.PERCOLATION))
                result = true;
        }
        return result;
    }

    @Override
    public boolean isUnsupported(ChannelLossType type)
    {
        return !isSupported(type);
    }

    /**
     * Set the pathname parts of the basin element and its output series.
     *
     * @param   aPart  the A part of the pathname
     * @param   fPart  the F part of the pathname
     */
    @Override
    public void setPathParts(String aPart, String fPart)
    {
        super.setPathParts(aPart, fPart);
        outputSeries.setBPart(this.reach.getName());
        outputSeries.setCPart(ModelSettings.parameterPart());
        outputSeries.setFPart(fPart);
    }

    /**
     * Set the time window for simulation
     *
     * @param startTime   first time in simulation
     * @param endTime     last time in simulation
     * @param timeIncrement   time step in simulation, minutes
     */
    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime,
                              int timeIncrement)
    {
        super.setTimeWindow(startTime, endTime, timeIncrement);
        outputSeries.setStartTime(startTime);
        outputSeries.setEndTime(endTime);
        outputSeries.setInterval(timeIncrement);
        outputSeries.resetArrayTime();
    }

    /**
     * Gets a copy of the invert elevation.
     *
     * @return  copy of the invert elevation parameter
     */
    public synchronized ParamValue getInvertElevation()
    {
        return new ParamValue(invertElevation);
    }

    public synchronized int setInvertElevation(HecDouble value)
    {
        int status;

        // An equal value returns 0 and does not notify listeners. Any other value notifies them,
        // whatever status setHecValue returns.
        if (invertElevation.getHecValue().equals(value))
            status = 0;
        else
        {
            status = invertElevation.setHecValue(value);
            notifyListeners();
        }
        return status;
    }

    /**
     * Sets the invert elevation from the specified value string.
     *
     * @param   name    the value string
     * @return  0 if the value is unchanged;
     *          otherwise, status code resulting from value parsing
     */
    public synchronized int setInvertElevationByName(String name)
    {
        int status;

        // The comparison is on the formatted text, ignoring case, so a value written differently
        // from its formatted form counts as a change.
        if (invertElevation.toString().compareToIgnoreCase(name) == 0)
            status = 0;
        else
        {
            status = invertElevation.parseValue(name);
            notifyListeners();
        }
        return status;
    }

    /**
     * Sets the index flow to the specified value.
     * 
     * @param   value    the new index flow
     * @return  0 if the value is unchanged; 
     *          otherwise, status code resulting from setting the value
     */
    public synchronized int setIndexFlow(HecDouble value)
    {
        int status;

        // A changed index flow triggers a state recomputation instead of a listener notification.
        if (indexFlow.getHecValue().equals(value))
            status = 0;
        else
        {
            status = indexFlow.setHecValue(value);
            fireChanged();
        }
        return status;
    }

    /**
     * Passes the specified value to the index flow and invert elevation
     * parameters and then to the base element.
     *
     * @param   subreachIndex   value to apply
     */
    @Override
    public synchronized void setUnitSystem(int unitSystem)
    {
        // The unit system is handed to setUnitSystem of both parameters before the base element
        // receives it.
        indexFlow.setUnitSystem(unitSystem);
        invertElevation.setUnitSystem(unitSystem);
        super.setUnitSystem(unitSystem);
        if (shape != null)
            shape.setUnitSystem(unitSystem);
    }

    /**
     * Copies user changable values from the specified source to this object.
     *
     * @param source object whose values are to be used.
     */
    @Override
    public synchronized void copyParameters(BasinElement source)
    {
         super.copyParameters(source);

         // Only the index flow is carried over. The cast assumes that any element reporting
         // REACH_ROUTING is a ReachRouting.
         if ( source.getRouteType().equals(RouteType.MUSKINGUM_CUNGE) )
         {
             ReachRouting reachSource = (ReachRouting)source;
             indexFlow.copyFrom(reachSource.indexFlow);
             if (reachSource.shape != null)
             {
                 setShape(reachSource.shape.getShapeType());
                 shape.copyFrom(reachSource.shape);
             }
         }
    }

    /**
     * Writes files to record current state of objects.
     *
     * @param writer   PrintWriter to which state is to be written
     */
    @Override
    public synchronized void printParameters(PrintWriter writer)
    {
        super.printParameters(writer);
        if (shape != null)
            shape.printParameters(writer);
        if (indexFlow.isSet())
            writer.println("     Index Flow: " + indexFlow.format(3));
        if (invertElevation.isSet())
            writer.println("     Invert Elevation: " +
                           invertElevation.format(3));
    }

    /**
     * Gets the list of output series for this basin element.  A water
     * surface series is added when the invert elevation is set.
     *
     * @return list containing time series for output
     */
    @Override
    public List getSeriesList()
    {
        List list = super.getSeriesList();

        // The added series is a new object built from outputSeries and then retyped. outputSeries
        // itself keeps its type.
        if (invertElevation.isSet())
        {
            HmsTimeSeries s = new HmsTimeSeries(outputSeries);
            s.setType(DataDescriptor.fromCode(31));
            list.add(s);
        }
        return list;
    }

    /**
     * Process the user supplied values from the control attributes set that
     * pertain to this element.
     *
     * @param dataSet  the attribute set
     */
    @Override
    public void addDataObjects(OwnedItemCollection dataSet)
    {
        super.addDataObjects(dataSet);
    }

    /**
     * Interpret the index flow control cards for this basin element
     * by the value needed to select the computation parameters.
     *
     * @param list  contains the index flow parameters.
     */
    @Override
    public void readParameters(List list)
    {
        super.readParameters(list);
        for (int i = 0; i < list.size(); i++)
        {
            ParameterEntry parameter = (ParameterEntry)list.get(i);
            if (!parameter.processed && parameter.key.equalsIgnoreCase("Channel"))
            {
                parameter.processed = true;
                setShape(ChannelShape.parse(parameter.value));
            }
        }
        if (shape != null)
            shape.readParameters(list);

        // One parser serves both names. Every unused matching entry is applied in turn and marked
        // used, so with duplicates the last one wins.
        ParamValue parser = new ParamValue();
        parser.setParseMode(3);
        int size = list.size();
        for (int i = 0; i < size; i++)
        {
            ParameterEntry parameter = (ParameterEntry)list.get(i);
            if (!parameter.processed)
            {
                if (parameter.key.compareToIgnoreCase("indexflow") == 0)
                {
                    parameter.processed = true;
                    parser.parseValue(parameter.value);
                    setIndexFlow(parser.getHecValue());
                }
                else if (parameter.key.compareToIgnoreCase("invertelevation") 
                         == 0)
                {
                    parameter.processed = true;
                    parser.parseValue(parameter.value);
                    setInvertElevation(parser.getHecValue());
                }
            }
        }
    }


    /**
     * Write the details of the route element to the specified Writer.
     *
     * @param writer  PrintWriter to which data is to be written.
     * @return  0 if successful; otherwise, status code from the base element.
     */
    @Override
    public int writeRouteData(PrintWriter writer)
    {
        int status;
        int i;

        status = super.writeRouteData(writer);
        if ( status != 0 )
            return status;

        // The current node flows are written, not the ones read from the cards, so the record
        // holds the state left by the last routing. A nonzero base status returns before End Route
        // is written.
        writer.println("    Maximum Time Step: " + maxTimeStep);
        if (nodeFlows != null)
        {
            writer.println("    Number Nodes: " + nodeCount);
            for (i = 0; i < nodeCount; i++)
                writer.println("    Flow at Node: " + nodeFlows[i]);
        }
        else
            writer.println("    Number Nodes: 0");
        writer.println("  End Route:");
        return 0;
    }


    /**
     * Interpret control cards for this basin element.
     *
     * @param list  contains the control cards
     * @return 0
     */
    @Override
    public int readRouteData(List list)
    {
        int id;
        int i;
        int size;

        id = 0;
        size = list.size();
        // Names match ignoring case. NumberNodes allocates the input array and restarts the fill
        // position, so FlowAtNode entries fill it in order, and entries past the count stay
        // unused. EndRoute stops the scan. A value that does not parse throws
        // NumberFormatException.
        for (i = 0; i < size; i++)
        {
            ParameterEntry parameter = (ParameterEntry)list.get(i);
            if (!parameter.processed)
            {
                if (parameter.key.compareToIgnoreCase("MaximumTimeStep") == 0)
                {
                    maxTimeStep = Float.parseFloat(parameter.value);
                    parameter.processed = true;
                }
                else if (parameter.key.compareToIgnoreCase("NumberNodes") == 0)
                {
                    inputNodeCount = Integer.parseInt(parameter.value);
                    parameter.processed = true;
                    if (inputNodeCount > 0)
                    {
                        inputNodeFlows = new double[inputNodeCount];
                        id = 0;
                    }
                }
                else if (parameter.key.compareToIgnoreCase("FlowAtNode") == 0)
                {
                    if (id < inputNodeCount)
                    {
                        inputNodeFlows[id] = Float.parseFloat(parameter.value);
                        id++;
                        parameter.processed = true;
                    }
                }
                else if (parameter.key.compareToIgnoreCase("EndRoute") == 0)
                {
                    parameter.processed = true;
                    break;
                }
            }
        }
        return 0;
    }

    /**
     *
     *  Set up or reset routing state of this element so a simulation can
     *  be run.
     *
     *  @param  useDefaultState   if true and node flows were read from
     *                            input, the node flows are set from them;
     *                            otherwise, the node flows are cleared.
     *  @return 0
     */
    @Override
    public int initialize(boolean useDefaultState)
    {
        int i;

        // Any existing node state is dropped first. A node count of zero tells routeFlows to
        // derive the nodes from the index flow.
        if (nodeFlows != null)
        {
            nodeFlows = null;
        }
        if (useDefaultState && (inputNodeCount > 0))
        {
            nodeFlows = new double[inputNodeCount];
            for (i = 0; i < inputNodeCount; i++)
                nodeFlows[i] = inputNodeFlows[i];

            nodeCount = inputNodeCount;
        }
        else
            nodeCount = 0;

        return 0;
    }

    /**
     * Prepare this reach element for routing simulations.
     * Make sure that reach specific data has been defined.
     *
     * @return number of errors found in preparing this basin element
     *         for simulation.
     */
    @Override
    public int validate()
    {
        int errorsFound;
        Object[] eArgs;
        ElementShape reach;

        errorsFound = super.validate();
        eArgs = new Object[1];
        eArgs[0] = this.reach.getName();

        reach = getShape();
        // A missing shape or an UNKNOWN channel shape counts as one error.
        if ((reach == null) || (reach.getShapeType().equals(ChannelShape.UNKNOWN)))
        {
            ErrorProcessor.notifyError(41065, eArgs,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorsFound;
        }
        else
            errorsFound += reach.validate();
        return errorsFound;
    }


    /**
     * Check time and path for calculations.
     *
     * @param  startTime   start time for process controlling calculations
     * @param  pathname    pathname for process controlling calculations
     * @return true if reach element is ready for routing
     */
    @Override
    public boolean isBeforeData(HecTime startTime, String fPart)
    {
        return super.isBeforeData(startTime, fPart);
    }

    /**
     * Routes inflow through channel reach.
     *
     * @return 0 if successful; otherwise, status code
     */
    @Override
    public int route()
    {
        int status;
        int i;

        super.beginRoute();
        intContainer stepCount = new intContainer(0);
        doubleContainer stepLength = new doubleContainer(0.0);
        double deltaT = 0.0;
        int inflowInterval = inflow.interval();
        doubleArrayContainer inflowArray = new doubleArrayContainer();
        double inflowInterval_Seconds = inflowInterval * 60.0;
        // valueCount is negative when the read fails and zero when nothing was read. Only a
        // positive count is routed.
        valueCount = inflow.read(inflowArray);

        if (valueCount > 0)
        {
            // extract the inflow flows into array
            double[] totalInflows = new double[valueCount];
            // maxInflow accumulates the sum of the inflows, not their maximum. It is only tested
            // for zero to raise a warning, and routing continues either way.
            double maxInflow = 0;
            for (i = 0; i < valueCount; i++)
            {
                totalInflows[i] = inflowArray.array[i];
                maxInflow += totalInflows[i];
            }

            if (maxInflow == 0)
            {
                Object[] eArgs = new Object[1];
                eArgs[0] = this.reach.getName();
                ErrorProcessor.notifyError(41053,
                                           eArgs, ErrorLevel.WARNING,
                                           ErrorDestination.DISPLAYLIST);
            }

            // convert the inflow units unless the series unit system is 2
            if (inflow.getUnitSystem() != 2)
            {
                HecDataConversion.convertDoubleUnits(
                    totalInflows, valueCount,
                    220, 120);
            }

            // The conversion works in place on the local copy, so it must happen before setInflows
            // receives the array.
            super.setInflow(totalInflows, valueCount, inflowInterval);

            outflowValues = new double[valueCount];

            ElementShape reach;
            reach = getShape();
            // Node state read from the cards is kept. Otherwise the node count, subreach length,
            // starting node flows and time step are derived here.
            if (nodeCount == 0)
            {
                double indexFlowValue;
                int maxRouteInterval = 0;
                // Without a positive index flow, the midpoint of the inflow range is used and the
                // rising ranges of the inflow also cap the time step. For example, min 10 and max
                // 110 give 60. A set index flow leaves maxRouteInterval at 0, which disables that
                // cap.
                if ((!indexFlow.isSet()) || (indexFlow.getDoubleValue() <= 0))
                {
                    // index flow from the min and max inflow
                    double minFlow = totalInflows[0];
                    double maxFlow = totalInflows[0];
                    for (i = 0; i < valueCount; i++)
                    {
                        if (totalInflows[i] < minFlow)
                            minFlow = totalInflows[i];
                        else if (totalInflows[i] > maxFlow)
                            maxFlow = totalInflows[i];
                    }

                    indexFlowValue = minFlow + 0.5 * (maxFlow - minFlow);
                    maxRouteInterval = computeRouteInterval(totalInflows,
                                                            valueCount,
                                                            inflow.interval());
                }
                else
                {
                    indexFlowValue = indexFlow.getMetricValue().value();
                }

                // A negative depth for the index flow returns -1 here, before any node state
                // changes.
                status = computeTimeStepCount(indexFlowValue, maxRouteInterval,
                                              stepCount, stepLength);
                if (status != 0)
                    return status;
                nodeCount = stepCount.value;
                nodeFlows = new double[nodeCount];
                // stepCount is always at least 2, so the division by nodeCount - 1 is defined.
                subreachLength =
                    reach.lengthValue() /
                        (nodeCount - 1);
                computeInitialOutflows(totalInflows[0], nodeFlows);
                maxTimeStep = stepLength.value;
            }

            // The routing steps span the same duration as the inflow, with the first and last step
            // on the first and last inflow. For example, 25 hourly flows give 86400 s. With
            // maxTimeStep 357.1 s that makes 242 steps and deltaT = 86400 / 241 = 358.5 s. With a
            // single inflow, deltaT stays 0.
            double outputDuration = (valueCount - 1) * inflowInterval_Seconds;
            int routingStepCount = (int)(outputDuration / maxTimeStep) + 1;
            if (routingStepCount > 1)
                deltaT = outputDuration / (routingStepCount - 1);
            // The reported length unit follows the simulation unit system: 2 gives m, and any
            // other value gives ft.
            String outMeasurement = "m";
            if (this.reach.getUnitSystem() != 2)
                outMeasurement = "ft";

            double subreachLen = 
                reach.getLength().getDoubleValue() / (nodeCount - 1);
            // report the routing time step and subreach length
            Object[] eArgs = new Object[4];
            eArgs[0] = this.reach.getName();
            NumberFormat nf = NumberFormat.getNumberInstance(ModelSettings.locale());
            nf.setMaximumFractionDigits(1);
            eArgs[1] = nf.format(deltaT);
            eArgs[2] = outMeasurement;
            nf.setMaximumFractionDigits(4);
            eArgs[3] = nf.format(subreachLen);
            ErrorProcessor.notifyError(41054,
                                       eArgs, ErrorLevel.NOTE,
                                       ErrorDestination.DISPLAYLIST);

            double[] inflows = new double[routingStepCount];
            double[] outflows = new double[routingStepCount];

            // Inflows are resampled from the input interval onto the routing step.
            Util.changeTimeInterval(inflowInterval_Seconds, deltaT, valueCount, 
                                       routingStepCount, totalInflows, inflows);

            // This element adds no lateral inflow at any step.
            double[] lateralInflows = new double[routingStepCount];
            for (i = 0; i < routingStepCount; i++)
                lateralInflows[i] = 0;
            double[] storages = new double[routingStepCount];

            // On success, nodeFlows is updated in place to the ending node flows.
            status = routeSubreaches(
                deltaT,
                routingStepCount,
                inflows,
                lateralInflows,
                outflows,
                storages,
                nodeCount,
                nodeFlows);

            // A failed route returns its status before any routed flow, storage or water surface
            // is stored.
            if (status != 0)
            {
                inflowArray = null;
                inflows = null;
                lateralInflows = null;
                outflows = null;
                storages = null;
                outflowValues = null;
                return status;
            }

            // Outflows and storages go back to the input interval, so each input step gets one
            // value. The storages are then handed to the channel loss model step by step.
            Util.changeTimeInterval(deltaT, inflowInterval_Seconds, routingStepCount,
                                       valueCount, outflows, outflowValues);

            // convert the storages to input time step
            double[] inputRoutingStorages = new double[valueCount];
            Util.changeTimeInterval(deltaT, inflowInterval_Seconds,
                                       routingStepCount, valueCount, storages,
                                       inputRoutingStorages);

            // assign the storages for future state calculations
            for (i = 0; i < valueCount; i++)
                this.reach.getChannelLossModel().setLoss(i,
                    inputRoutingStorages[i]);
            totalInflows = null;
            inflowArray = null;
            inflows = null;
            lateralInflows = null;
            outflows = null;
            storages = null;
            inputRoutingStorages = null;

            // The water surface is the invert elevation plus the depth of each routed flow. It is
            // converted unless the unit system is 2, and it is labeled FT only for unit system 1.
            if (invertElevation.isSet())
            {
                double[] waterSurface = new double[valueCount];
                for (i = 0; i < valueCount; i++)
                {
                    waterSurface[i] =  invertElevation.getMetricValue().value() +
                                       reach.depthForDischarge(outflowValues[i]);
                }

                if (this.reach.getUnitSystem() != 2)
                    HecDataConversion.convertDoubleUnits(
                           waterSurface, valueCount,
                           100,
                           200);

                outputSeries.setLocalUnitSystem(this.reach.getUnitSystem());
                if (this.reach.getUnitSystem() == 1)
                    outputSeries.setUnits("FT");
                else
                    outputSeries.setUnits("M");

                outputSeries.setStoreDoubles(true);
                outputSeries.write(waterSurface, valueCount, true);

                waterSurface = null;
            }

            super.finishRoute();
            outflowValues = null;
        }


        // A read failure reports the file and pathname and returns the negative count. A zero
        // count routes nothing and returns 0.
        if (valueCount < 0)
        {
            Object[] eArgs = new Object[3];
            eArgs[0] = this.reach.getName();
            eArgs[1] = inflow.DSSFileName();
            eArgs[2] = inflow.pathname();

            ErrorProcessor.notifyError(41055, eArgs,
                                       ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);

            status = valueCount;
        }
        else
            status = 0;

        return status;
    }


    /**
     * Compute a routing interval from the durations of the rising flow
     * ranges in the inflows.
     *
     * @param inflows   input flows from which route interval is computed
     * @param  count    number of flows in array
     * @param  interval  data interval of input array
     * @return average duration of the rising ranges, or 0 if no range
     *         was found
     */
    protected int computeRouteInterval(double inflows[],
                                       int count, int interval)
    {
        int index;
        int rangeIndex1, rangeIndex2;
        int rangeInterval;
        double range;
        double minValue, maxValue;
        double bestRange;
        int bestRangeInterval;
        double intervalSum;
        int rangeCount;

        // The count must be at least 1, since inflows[0] seeds both the minimum and the maximum.
        bestRangeInterval = interval;
        minValue = inflows[0];
        maxValue = inflows[0];
        bestRange = 0.0;
        rangeIndex1 = 0;
        rangeIndex2 = 0;
        rangeCount = 0;
        intervalSum = 0;

        // A range starts at a new minimum, grows while flows set new maxima, and ends when a flow
        // drops below half the current maximum. Each range that rose adds its index span times
        // interval. For example, interval 60 and flows 10,20,50,100,40,30,60,80 give a first range
        // from index 0 to 3 (180) and a second, closed after the loop, from index 5 to 7 (120).
        // The result is 150.
        for (index = 0; index < count; index++)
        {
            if (inflows[index] <= minValue)
            {
                // start new range
                minValue = inflows[index];
                rangeIndex1 = index;
            }
            else if (inflows[index] > minValue)
            {
                if (inflows[index] > maxValue)
                {
                    maxValue = inflows[index];
                    rangeIndex2 = index;
                }
                else if (inflows[index] < 0.5 * maxValue)
                {
                    if (rangeIndex2 > rangeIndex1)
                    {
                        // end range
                        range = inflows[rangeIndex2] - inflows[rangeIndex1];
                        rangeInterval =
                            (rangeIndex2 - rangeIndex1) * interval;

                        // look for a suitable range
                        if ((range > 0.7 * bestRange) &&
                            ((range / rangeInterval) > (bestRange /
                                                        bestRangeInterval)))
                        {
                            bestRange = range;
                            bestRangeInterval = rangeInterval;
                        }

                        // accumulate prescribed routing interval
                        intervalSum += (rangeInterval);
                        ++rangeCount;
                    }

                    // start new range
                    minValue = inflows[index];
                    rangeIndex1 = index;
                    maxValue = inflows[index];
                    rangeIndex2 = index;
                }
            }
        }

        // A range that is still rising at the end of the data is counted too.
        if (rangeIndex2 > rangeIndex1)
        {
            range = inflows[rangeIndex2] - inflows[rangeIndex1];
            rangeInterval = (rangeIndex2 - rangeIndex1) * interval;

            // look for a suitable range
            if ((range > 0.7 * bestRange) &&
                ((range / rangeInterval) > (bestRange / bestRangeInterval)))
            {
                bestRange = range;
                bestRangeInterval = rangeInterval;
            }

            // accumulate prescribed routing interval
            intervalSum += rangeInterval;
            ++rangeCount;
        }

        // The average is truncated to an int, and the result is 0 when no range rose.
        if (rangeCount > 0)
            interval = (int)(intervalSum / rangeCount);
        else
            interval = 0;

        return interval;
    }

    /**
     * Compute the routing time step and the number of nodes to
     * be used to route the inflows.
     *
     * @param  indexFlowValue  flow used to compute routing time step
     * @param  maxRouteInterval    route interval that limits the time step, if positive
     * @param stepCount     value used to store computed number of nodes
     * @param stepDuration  value used to store computed routing time step
     * @return 0 if successful; -1 if no depth was found for the index flow
     */
    private int computeTimeStepCount(double indexFlowValue,
                                     int maxRouteInterval,
                                     intContainer stepCount,
                                     doubleContainer stepDuration)
    {
        double timeDiff;
        double c;
        double depth;
        int subreachCount;
        double deltaT, deltaX;
        double slope;
        double topWidth;
        double channelLength;
        double sideFlow;
        double maxTimeDiff;
        double routeTimeDiff;

        ElementShape reach;
        reach = getShape();

        // The steps are: travel time over the reach at the index flow's celerity, capped by the
        // input interval and by one twentieth of the route interval, then rounded so that a whole
        // number of steps fits in the input interval.
        depth = reach.depthForDischarge(indexFlowValue);
        if (depth < 0.0)
            return -1;
        c = reach.celerity(depth);
        // A non-positive celerity is replaced by a small fixed value so that the divisions below
        // stay finite.
        if (c <= 0)
            c = 0.150;

        channelLength =
           reach.lengthValue();
        timeDiff = channelLength / c;

        // compute maximum time difference allowed
        maxTimeDiff = inflow.interval() * 60.0;
        if (maxTimeDiff < timeDiff)
            timeDiff = maxTimeDiff;

        // limit the time difference by the route interval
        if (maxRouteInterval > 0)
        {
            // This is integer arithmetic; for example, 150 minutes gives 9000 / 20 = 450 s.
            routeTimeDiff = (maxRouteInterval * 60) / 20;
            timeDiff = timeDiff < routeTimeDiff ? timeDiff : routeTimeDiff;
        }

        // determine deltaT for routing
        if (timeDiff < maxTimeDiff)
        {
            // deltaT divides the input interval evenly; for example, 3600 / 360 rounds to 10 steps
            // of 360 s.
            deltaT = maxTimeDiff / (int)(maxTimeDiff / timeDiff + 0.5);
            timeDiff = deltaT;
        }

        slope = reach.slopeValue();
        // determine number of subreaches
        topWidth = reach.topWidth(depth);
        deltaX = c * timeDiff;
        // With positive top width and slope, deltaX is limited to the average of itself and
        // the flow ratio whenever that average is smaller.
        if ((topWidth > 0.0) && (slope > 0.0))
        {
            sideFlow = indexFlowValue / (topWidth * slope * c);
            sideFlow = .5 * (deltaX + sideFlow);
            deltaX = deltaX < sideFlow ? deltaX : sideFlow;
        }
        // For example, length 10000 and c 2 with timeDiff 360 give deltaX 720 and 14 subreaches.
        // deltaX then becomes 714.3, giving 15 nodes and a step of 357.1 s.
        subreachCount = (int)(channelLength / deltaX + 0.5);

        // The clamp allows 1 to 200 subreaches, so 2 to 201 nodes.
        if (subreachCount < 1)
            subreachCount = 1;
        else if (subreachCount > 200)
            subreachCount = 200;

        deltaX = channelLength / subreachCount;

        stepCount.value = subreachCount + 1;

        deltaT = deltaX / c;
        // The returned step never exceeds the input interval.
        if (deltaT < maxTimeDiff)
            stepDuration.value = deltaT;
        else
            stepDuration.value = maxTimeDiff;

        return 0;
    }

    /**
     * Route flows based on node flow data and subreach length.
     *
     * @return 0 if successful; -1 if there are fewer than two nodes;
     *         -2 if the computation was stopped.
     * @param deltaT    routing time step
     * @param df        number of routing steps
     * @param in        inflows for each routing step
     * @param innew     lateral inflows for each routing step
     * @param out       computed outflows for each routing step
     * @param storage   computed storage for each routing step
     * @param nodes     number of nodes
     * @param nodeFlows flows at the nodes; updated to the final node flows
     */
    protected int routeSubreaches(
        double deltaT,
        int df,
        double[] in,
        double[] innew,
        double[] out,
        double[] storage,
        int nodes,
        double[] nodeFlows)
    {
        int i, j, k;

        double[] usDepth;
        double[] qNodes;
        double a, f, g, h, h1, h2, h3;
        double slope;
        double usFlow;
        double dsFlow;
        double flowEstimate;
        double aOld;
        double proportion;

        int ofld;
        int ofdepth;

        ElementShape reach;
        double depth, c, sp;
        double twt;
        double l, k1, k2, firstValue;
        double tpd;
        double flowChange;

        OutflowWriter outFlows;

        dsFlow = 0.0;
        reach = getShape();
        slope = reach.slopeValue();
        // Fewer than two nodes means no subreach exists. The method returns -1 before any output
        // or loss state is touched.
        if (nodes < 2)
        {
            return -1;
        }

        // a is the subreach length, also stored in subreachLength. slope is the
        // energy slope, used only in the l coefficient.
        a = reach.lengthValue() / (nodes - 1);

        subreachLength = a;

        // write flows for each subreach
        outFlows = getOutflowWriter();
        if (outFlows != null)
        {
            outFlows.setSize(nodes, df);
            outFlows.setRow(0, nodeFlows);
            outFlows.setTimeStep(deltaT);
        }

        ChannelLossModel channelLoss =
            this.reach.getChannelLossModel();
        // The loss model keeps one entry per subreach.
        channelLoss.initialize(nodes - 1);

        qNodes = new double[nodes];

        usDepth = new double[nodes];
        // The upstream node starts at the first inflow, replacing nodeFlows[0], while the other
        // nodes start from nodeFlows. storage[0] sums the drop of the starting flows over all
        // subreaches: the loss they hold.
        usFlow = in[0];

        qNodes[0] = usFlow;
        usDepth[1] = 2.0;

        f = 0.0;
        for (j = 1; j < nodes; j++)
        {
            qNodes[j] = nodeFlows[j];
            usDepth[j] = 2.0;

            f += qNodes[j - 1] - qNodes[j];
        }
        storage[0] = f;

        // in, innew, out and storage must each hold at least df values. out[0] is the starting
        // downstream node flow.
        out[0] = nodeFlows[nodes - 1];

        ofdepth = 0;
        ofld = 0;
        // Flow and depth warnings are counted once for each routing step that raises them.
        reach.resetWarnings();
        for (i = 1; i < df; i++)
        {
            usFlow = in[i];
            // lateral inflow
            h = innew[i];

            f = 0.;
            reach.startSubreach();
            // Subreaches are solved from upstream to downstream. While subreach j is solved,
            // qNodes before j hold this step's flows, qNodes from j on hold the previous step's,
            // and usFlow carries the new upstream flow.
            for (j = 1; j < nodes; j++)
            {
                // -Float.MAX_VALUE marks a missing value. Any marked input makes this subreach's
                // outflow marked, and the mark then carries to every downstream subreach and to
                // out[i].
                if (usFlow != -Float.MAX_VALUE && qNodes[j] != -Float.MAX_VALUE &&
                    qNodes[j - 1] != -Float.MAX_VALUE && h != -Float.MAX_VALUE)
                {
                    k = 1;
                    sp = channelLoss.computeLoss(usFlow);

                    // The first estimate is the mean of the three known flows, plus lateral inflow
                    // over the subreach, minus loss storage.
                    flowEstimate = (usFlow + qNodes[j] + qNodes[j - 1]) / 3.
                        + h * a - sp;

                    aOld = flowEstimate;

                    while (true)
                    {
                        // unit coefficients for near-zero flow
                        if (flowEstimate <= 0.01)
                        {
                            k1 = 1.0;
                            l = 1.0;
                        }
                        else
                        {
                            depth = reach.depthForDischarge(flowEstimate);
                            c = reach.celerity(depth);
                            twt = reach.topWidth(depth);
                            usDepth[j] = depth;

                            if (c > 0.0 && twt > 0.0)
                            {
                                // k1 is the distance the wave travels in one step divided by the
                                // subreach length.
                                k1 = c * deltaT / a;
                                l = flowEstimate / (twt * slope * c * a);
                            }
                            else
                            {
                                k1 = 1.0;
                                l = 1.0;
                            }
                        }

                        // g + h1 + h2 always equals 1. For example, k1 0.5 and l 0.1 give k2 1.6,
                        // g 0.875, h1 -0.25, h2 0.375 and h3 0.625.
                        k2 = 1. + k1 + l;
                        g = (1. + k1 - l) / k2;
                        h1 = (-1. + k1 + l) / k2;
                        h2 = (1. - k1 + l) / k2;
                        h3 = (2. * k1) / k2;
                        firstValue = h * a - sp;

                        // -- adjust g and h2 if h1 is negative
                        if (h1 < 0.0)
                        {
                            // Half of a negative h1 goes to each of g and h2, which keeps their
                            // sum at 1 and the upstream weight non-negative. In the example, g
                            // becomes 0.75 and h2 0.25.
                            proportion = h1 * .5;
                            g = g + proportion;
                            h2 = h2 + proportion;
                            h1 = 0.0;
                        }

                        dsFlow = g * qNodes[j - 1] + h1 * usFlow +
                                 h2 * qNodes[j] + h3 * firstValue;

                        // Flows below 1e-6, including negative ones, become zero.
                        if (dsFlow < .000001)
                        {
                            dsFlow = 0.0;
                        }

                        // Iteration stops when the change is within 0.1% of the previous estimate
                        // or after 20 passes. If the previous estimate is zero or negative, the
                        // tolerance is not positive, so only an exact match or the pass limit ends
                        // it.
                        tpd = aOld * 0.001;

                        flowChange = Math.abs(aOld - dsFlow);
                        if (flowChange > tpd && k <= 20)
                        {
                            // The next estimate averages the new outflow with the other three
                            // flows, and the loss storage is recomputed for the new outflow.
                            flowEstimate = (dsFlow + qNodes[j - 1] + qNodes[j] + usFlow) / 4.;
                            aOld = dsFlow;
                            sp = channelLoss.computeLoss(usFlow, dsFlow);
                            k++;
                        }
                        if (!(flowChange > tpd) || k > 20)
                        {
                            // The loss recorded is what this step removed: the lateral inflow less what
                            // the outflow took in beside its weighted flows, so the weights and the clamp
                            // at zero are counted.
                            f += h * a - (dsFlow - g * qNodes[j - 1] - h1 * usFlow - h2 * qNodes[j]) / (1. - h2);
                            // The new upstream flow is stored only now, so qNodes[j - 1] keeps its
                            // old value while the subreach is being solved.
                            qNodes[j - 1] = usFlow;
                            usFlow = dsFlow;
                            break;
                        }
                    }
                }
                else
                {
                    qNodes[j - 1] = usFlow;
                    dsFlow = -Float.MAX_VALUE;
                    usFlow = dsFlow;
                }
            } // -- subreach loop
            // The last node receives the outflow of the last subreach.
            qNodes[nodes - 1] = dsFlow;
            out[i] = dsFlow;
            storage[i] = f;

            // write flows for each routing step
            if ( outFlows != null)
                outFlows.setRow(i, qNodes);

            if (reach.hasFlowWarning())
                ofld++;
            if (reach.hasDepthWarning())
                ofdepth++;

            // give a thread a chance if available
            Thread.yield();
            // When this returns true, routing stops with -2. nodeFlows keeps its starting values
            // and no warnings are reported.
            if (this.reach.isCancelled())
            {
                qNodes = null;
                usDepth = null;
                return -2;
            }
        } // -- time loop

        if (ofld > 0)
        {
            Object[] eArgs = new Object[2];
            eArgs[0] = Integer.toString(ofld);
            eArgs[1] = this.reach.getName();
            ErrorProcessor.notifyError(41070,
                eArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }
        if (ofdepth > 0)
        {
            Object[] eArgs = new Object[4];
            eArgs[0] = Integer.toString(ofdepth);
            eArgs[1] = this.reach.getName();
            NumberFormat nf = NumberFormat.getNumberInstance(ModelSettings.locale());
            nf.setMaximumFractionDigits(4);
            eArgs[2] = nf.format(reach.maxDifference());
            eArgs[3] = reach.getLength().currentUnitLabel();
            ErrorProcessor.notifyError(41071,
                eArgs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
        }

        // Set up to return the node flows as the end flows
        for (k = 0; k < nodes; k++)
            nodeFlows[k] = qNodes[k];

        qNodes = null;
        usDepth = null;
        return 0;
    }

    /**
     * Water surface area of the reach at a flow: the wetted perimeter at the flow's depth times
     * the reach length.
     *
     * @param  flow - the flow
     */
    @Override
    public double getSurfaceArea(double flow)
    {
        ElementShape reach = getShape();
        if (reach == null)
            return 0.0;
        return reach.wettedPerimeter(reach.depthForDischarge(flow)) * reach.lengthValue();
    }

    @Override
    public ElementShape getShape()
    {
        return shape;
    }

    /**
     * Replaces the cross section by one of the given shape; the length, slope and Manning's n of
     * the old section are kept.
     */
    public synchronized void setShape(ChannelShape type)
    {
        if (shape != null && shape.getShapeType().equals(type))
            return;
        ElementShape old = shape;
        if (type.equals(ChannelShape.TRAPEZOID))
            shape = new TrapezoidalReach(this, old);
        else if (type.equals(ChannelShape.RECTANGLE))
            shape = new RectangularChannel(this, old);
        else if (type.equals(ChannelShape.TRIANGLE))
            shape = new NullCanopy(this, old);
        else if (type.equals(ChannelShape.CIRCLE))
            shape = new CircularPipe(this, old);
        else if (type.equals(ChannelShape.EIGHT_POINT))
            shape = new EightPointShape(this, old);
        else
            shape = null;
        fireChanged();
    }

    /**
     * Listeners are called on a copy of the list taken under the lock, so the lock is not held
     * during callbacks and the list may change meanwhile. Listeners that are not ChangeListener2
     * are skipped, and so is any ClassCastException thrown from a callback.
     */
    private void notifyListeners()
    {
        // The base change notice goes out before the invert elevation callbacks.
        super.fireChanged();

        List listenerCopy;

        synchronized (listeners)
        {
            listenerCopy = new ArrayList(listeners);
        }

        Iterator iterator = listenerCopy.iterator();
        while (iterator.hasNext())
        {
            try
            {
                ChangeListener2 listener =
                    (ChangeListener2)iterator.next();
                listener.invertElevationChanged(invertElevation);
            }
            catch (ClassCastException e)
            {
            }
        }
    }
}
