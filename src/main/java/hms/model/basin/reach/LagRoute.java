package hms.model.basin.reach;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParamValue;
import hms.ParameterType2;
import hms.util.ParameterEntry;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.basin.channel.ChannelLossType;
import hms.model.data.HmsTimeSeries;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Defines a class that performs lag routing on a given flow. The inflow is delayed by a fixed
 * lag time, interpolating when the lag is not a whole number of compute intervals.
 */
public class LagRoute
    extends BasinElement
{
    /**
     * Lag time; initialize passes its integer value to LagTable.configure as minutes.
     */
    protected ParamValue lag;

    protected boolean flag;

    protected LagTable lagTable;

    /**
     * True when the next route call should fill the table with its first inflow; set by initialize
     * and cleared once that fill happens.
     */
    protected boolean needsInit;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                      Public Interface                                     //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    //
    // CONSTRUCTOR
    //

    /**
     * Constructor.  Initializes data members and create the LagTable.
     *
     * @param sub       identifies owner
     * @param inDSS     is an input DSS series pre-pended to compute
     * @param inflowDSS is an inflow time series for this LagRoute
     */
    public LagRoute(SedimentReach sub, HmsTimeSeries inDSS, HmsTimeSeries inflowDSS)
    {
        super(sub, inDSS, inflowDSS);
        lag = new ParamValue(ParameterType2.LAG_TIME_LAG, reach.getUnitSystem());
        flag = false;
        lagTable = new LagTable();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                    Copy Constructor                                       //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Initializes data members.
     *
     * @param other     is a LagRoute
     * @param sub       identifies owner
     * @param inDSS     is a pre-pended time series for this LagRoute
     * @param inflowDSS is an inflow time series for this LagRoute
     */
    public LagRoute(LagRoute other, SedimentReach sub, HmsTimeSeries inDSS, HmsTimeSeries inflowDSS)
    {
        super(other, sub, inDSS, inflowDSS);
        // Deep copies of the lag and the table, so this element routes and edits independently of
        // the other.
        lag = new ParamValue(other.lag);
        flag = other.flag;
        lagTable = new LagTable(other.lagTable);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                     dispose                                               //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Dispose of non-memory resources, if any.
     */
    @Override
    public void dispose()
    {
        //free heap memory
        lag = null;
        // Both fields are null after this, so dispose must run only once and be the last call on
        // this element.
        lagTable.dispose();
        lagTable = null;
        super.dispose();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                          setLag                                           //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Sets the lag value to the given string.
     * @param s is a string representing the new value
     * @return 0 if the value is unchanged, otherwise the status of parsing the value
     */
    public synchronized int setLag(final String s)
    {
        // A case-insensitive textual match counts as unchanged, which skips invalidation and
        // listener notification.
        if (lag.toString().compareToIgnoreCase(s) == 0)
            return 0;
        int status = lag.parseValue(s);
        // Listeners are notified whatever status parseValue returned.
        notifyLagChanged();
        return status;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                          setLag                                           //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Sets the lag value to the given floating point value.
     * @param value is a floating point representing the new value
     * @return 0 if the value is unchanged, otherwise the status of setting the value
     */
    public synchronized int setLag(final HecDouble value)
    {
        // An equal value returns early, so results are not invalidated and listeners are not
        // notified.
        if (lag.getHecValue().equals(value))
            return 0;
        int status = lag.setHecValue(value);
        notifyLagChanged();
        return status;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                       setInterval                                         //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Applies the given unit setting to the lag and to this element.
     *
     * @param units is the unit setting
     */
    @Override
    public synchronized void setUnitSystem(int units)
    {
        // The lag's unit system follows the element's, and is set before the base class applies
        // the setting.
        lag.setUnitSystem(units);

        super.setUnitSystem(units);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                          getLag                                           //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Retrieves a copy of the lag value.
     *
     * @return lag
     */
    public synchronized ParamValue getLag()
    {
        // A copy, so callers cannot change the lag without going through setLag and its
        // notification.
        return new ParamValue(lag);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                     getRouteMethod                                        //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns the RouteType of this BasinElement.
     * @return LAG
     */
    @Override
    public RouteType getRouteType()
    {
        return RouteType.LAG;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                       isSupported                                         //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Adds NONE to the list of supported methods.
     *
     * @param lossMethod is the id of the loss method being considered for use
     * @return true if the given lossMethod is supported
     */
    public static boolean isSupported(ChannelLossType lossMethod)
    {
        // Support is the base set plus NONE; nothing here removes a method the base supports.
        boolean supported = BasinElement.isSupported(lossMethod);
        if (!supported)
        {
            if (lossMethod.equals(ChannelLossType.NONE))
                supported = true;
        }
        return supported;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                     isUnsupported                                         //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Determines if the specified loss method is not supported.
     *
     * @param lossMethod is the id of the loss method being considered for use
     * @return true if the given lossMethod is not supported
     */
    @Override
    public boolean isUnsupported(ChannelLossType lossMethod)
    {
        // This resolves to LagRoute.isSupported, since static methods are chosen at compile time
        // and are not overridden.
        return !isSupported(lossMethod);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                          validate                                         //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Validates the lag value.
     *
     * @return the number of errors found
     */
    @Override
    public int validate()
    {
        int err = 0;
        // Errors from the base checks are added to this count.
        err += super.validate();
        Object[] fill = {reach.getName()};
        // Range is checked only for a valid lag, so a bad lag adds at most one error.
        if (!lag.isValid())
        {
            ErrorProcessor.notifyError(40800, fill,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            err++;
        }
        else if (lag.checkRange() != 0)
        {
            ErrorProcessor.notifyError(40801, fill,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            err++;
        }

        return err;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                         initialize                                        //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Configures the LagTable for the current BasinElement and sets the needsInit flag.  Prepares
     * the element for the next compute.
     *
     * @param reset indicates whether to initialize the contents of the LagTable
     * @return 0
     */
    @Override
    public int initialize(boolean reset)
    {
        // Reallocates the buffer and drops routed state, so resetFlows must follow. Example: a
        // 90-minute lag with a 60-minute interval gives 3 slots and a 30-minute remainder.
        lagTable.configure(lag.getIntValue(), inflow.interval());
        // With reset, the table keeps the flows read from the run file. Without it, the table
        // starts at zero and route fills it with its first inflow.
        if (reset)
            needsInit = false;
        else
            needsInit = true;
        return lagTable.resetFlows(reset);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                     computeHydrograph                                     //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Loads the inflow hydrograph and routes it through the LagTable.  Prepares the results to be
     * consumed by the BasinModel.
     *
     * @return 0, -2 when cancelled, or the negative read status of the inflow series
     */
    @Override
    public int route()
    {

        // There may be pre-pended inflow or the previously computed inflow.
        super.beginRoute();

        // If all is going well, we should have inflow values in reachInflow.
        final int dtMinutes = inflow.interval();
        final doubleArrayContainer container = new doubleArrayContainer();
        // A count of zero skips routing and returns 0. A negative count is a read failure,
        // reported below.
        valueCount = inflow.read(container);
        if (valueCount > 0)
        {
            // Get the inflow into an array.
            double[] inflows = new double[valueCount];
            double totalFlow = 0.0;
            // The sum is taken in the update clause after each value is copied, so every inflow
            // counts once.
            for (int i = 0; i < valueCount; totalFlow += inflows[i++])
                inflows[i] = container.array[i];

            // A zero-sum inflow only warns, and routing still goes ahead.
            if (totalFlow == 0.0)
            {
                Object[] fill = {reach.getName()};
                ErrorProcessor.notifyError(40802, fill,
                    ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            }

            // Convert from default units to internal units.
            if (inflow.getUnitSystem() != 2)
                HecDataConversion.convertDoubleUnits(inflows, valueCount, 220, 120);

            // The base element receives the values after unit conversion.
            super.setInflow(inflows, valueCount, dtMinutes);

            // Initialize the LagTable's values to match the first inflow
            if (needsInit)
            {
                // Filling with the first inflow makes the early outflows equal that flow instead
                // of ramping up from zero. fillWith ignores the undefined marker.
                lagTable.fillWith(inflows[0]);
                needsInit = false;
            }

            // Get ready to provide the interval's inflows as outflows to the elementOutflow writer.
            OutflowWriter elementOutflow = super.getOutflowWriter();
            if (elementOutflow != null)
            {
                // A new table is built on each call. Column 0 holds inflow and column 1 holds
                // outflow.
                elementOutflow.setSize(2, valueCount);

                // Store the inflow values in the 2-D table of outflow. (One time interval at a time)
                elementOutflow.setColumn(0, inflows);
                // Converts minutes to seconds: a 60-minute interval gives 3600.
                final double timeStep = (double) (dtMinutes * 60);
                elementOutflow.setTimeStep(timeStep);
            }

            // Since we're about to compute the lag...
            outflowValues = new double[valueCount];

            // Calculate the lagged outflow.
            for (int i = 0; i < valueCount; i++)
                outflowValues[i] = lagTable.routeInflow(inflows[i]);


            // Give other threads a chance to run.
            Thread.yield();

            // Cancelling here returns before any outputs are stored. By this point the table has
            // advanced through every inflow, and it is not rewound.
            if (reach.isCancelled())
            {
                // This instance is cancelled INSTANTLY.
                inflows = outflowValues = null;
                return -2;
            }

            // Step the table indexes back by one interval.
            lagTable.rewind();

            // Post-pend outflows into the BasinModel's outflows.

            if (elementOutflow != null)
            {
                // Update the minor store if present.
                elementOutflow.setColumn(1, outflowValues);
            }

            // Give other threads a chance to run.
            Thread.yield();

            // A cancel at this point comes after outputs were stored, and still returns -2.
            if (reach.isCancelled())
            {
                // This instance is cancelled INSTANTLY.
                inflows = outflowValues = null;
                return -2;
            }

            inflows = null; // we are done with our local copy
            super.finishRoute();
            outflowValues = null;   // provided for output only
        } // end if inflow values were read

        // Also reached after successful routing. Only a negative read count is an error, and it is
        // returned unchanged.
        if (valueCount < 0)
        {
            Object[] fill = {reach.getName(), inflow.DSSFileName(), inflow.pathname()};
            ErrorProcessor.notifyError(40803, fill,
                ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return valueCount;
        }

        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                        assignFrom                                         //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Copies the values of the source LagRoute to this LagRoute.
     *
     * @param source is a LagRoute
     */
    @Override
    public synchronized void copyParameters(BasinElement source)
    {
        // Only the lag is copied, and only from a LAG element. Table state, or a source of another
        // type, leaves this element unchanged. Any element reporting LAG must be a LagRoute, or
        // the cast throws.
        if (source.getRouteType().equals(RouteType.LAG))
        {
            LagRoute other = (LagRoute) source;
            lag.copyFrom(other.lag);
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                        printSummary                                       //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Prints the LagRoute information into a Summary report.
     *
     * @param printer is a PrintWriter
     */
    @Override
    public synchronized void printParameters(PrintWriter printer)
    {
        super.printParameters(printer);

        if (lag.isValid())
        {
            printer.println("     Lag: " + lag.format(3));
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                       writeRouteData                                      //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Saves LagRoute information to a run file.
     *
     * @param out is a PrintWriter
     * @return status possibly indicating the output didn't go well
     */
    @Override
    public int writeRouteData(PrintWriter out)
    {
        // The first nonzero status stops writing, so "End Route:" is written only after a complete
        // table.
        final int status = super.writeRouteData(out);
        if (status != 0)
            return status;

        final int tableStatus = lagTable.writeTable(out);
        if (tableStatus != 0)
            return tableStatus;

        out.println("  End Route:");
        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                        readTables                                         //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Loads LagRoute table data from a list.
     *
     * @param dataList is a list containing LagRoute table data
     * @return the status of reading the LagTable, or 0 if there is none
     */
    @Override
    public int readRouteData(List dataList)
    {
        int status = 0;

        final int length = dataList.size();
        for (int i = 0; i < length; i++)
        {
            ParameterEntry data = (ParameterEntry) dataList.get(i);

            // Entries already consumed by other readers are skipped.
            if (data.processed)
                continue;

            if (data.key.compareToIgnoreCase("LagTableNumberFlows") == 0)
            {
                // readTable rescans the whole list and consumes the table entries, so this loop
                // skips them afterward. The status of the last table read is returned.
                status = lagTable.readTable(dataList);
            }
            else if (data.key.compareToIgnoreCase("EndRoute") == 0)
            {
                // Scanning stops at the first unconsumed EndRoute entry, which is consumed.
                data.processed = true;
                break;
            }
        }

        return status;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                      readParameters                                       //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Loads LagRoute parameter data from a list.
     *
     * @param dataList is a list containing LagRoute parameter data
     */
    @Override
    public void readParameters(List dataList)
    {
        super.readParameters(dataList);

        // Parsed into a scratch value so that setLag compares it with the current lag and notifies
        // only on a real change.
        ParamValue newLag = new ParamValue();
        newLag.setParseMode(3);

        final int length = dataList.size();
        for (int i = 0; i < length; i++)
        {
            ParameterEntry data = (ParameterEntry) dataList.get(i);

            if (data.processed)
                continue;

            if (data.key.compareToIgnoreCase("Lag") == 0)
            {
                data.processed = true;
                newLag.parseValue(data.value);
                setLag(newLag.getHecValue());
            }
            else if (data.key.compareToIgnoreCase("ShowLagInHours") == 0)
            {
                data.processed = true;
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                       notifyLagChanged                                    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Notify any listeners that the lag value of a LagRoute object has changed.
     */
    private void notifyLagChanged()
    {
        // Invalidate.
        fireChanged();

        // Copy out the current set of listeners
        List<ListenerSlot> l;
        // The listener list is copied under the lock, so callbacks run without holding it and may
        // change the list.
        synchronized (listeners)
        {
            l = new ArrayList<ListenerSlot>(listeners);
        }

        // Perform the action.
        ParamValue newLag = new ParamValue(lag);
        // Every listener receives the same copy of the lag, not the live field.
        for (ListenerSlot slot : l)
        {
            try
            {
                // Slots of other listener types fail the cast and are skipped.
                LagListener event = (LagListener) slot;
                event.onLagChanged(newLag);
            }
            catch (ClassCastException e)
            {
                // not a lag listener
            }
        }
    }

}
