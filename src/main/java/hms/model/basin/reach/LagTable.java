package hms.model.basin.reach;

import hms.util.ParameterEntry;

import java.io.PrintWriter;
import java.util.List;

/**
 * Maintains a buffer used to route inflows according to the specified lag time.  A LagRoute
 * defines its own LagTable instance.
 */
public class LagTable
{
    // Private data.
    private int numFlows;   // number of slots in the circular buffer
    private int remainder;  // part of the lag that is not a whole number of intervals, in minutes
    private int subdivisions;   // length of a compute interval, in minutes
    private int readIndex;  // oldest slot used for interpolation
    private int nextIndex;  // slot after readIndex, also used for interpolation
    private int writeIndex; // slot that receives the newest inflow
    private double[] buffer; // circular buffer of flows
    /**
     * Flows read by readTable, oldest first. resetFlows(true) copies them into the buffer.
     */
    private double[] initialFlows;
    /**
     * Declared flow count from the run file; it may differ from numFlows.
     */
    private int initialCount;

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                   No-Argument Constructor                                 //
    ///////////////////////////////////////////////////////////////////////////////////////////////
    public LagTable()
    {
        numFlows = 0;
        remainder = 0;
        subdivisions = 0;
        readIndex = 0;
        nextIndex = 0;
        writeIndex = 0;
        buffer = null;
        initialFlows = null;
        initialCount = 0;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                      Copy  Constructor                                    //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Initializes data members from another LagTable.
     *
     * @param other    is a LagTable
     */
    public LagTable(LagTable other)
    {
        numFlows = other.numFlows;
        remainder = other.remainder;
        subdivisions = other.subdivisions;
        readIndex = other.readIndex;
        nextIndex = other.nextIndex;
        writeIndex = other.writeIndex;
        initialCount = other.initialCount;
        // Arrays are deep copied, so the two tables route independently.
        if (other.buffer != null && numFlows > 0)
        {
            buffer = new double[numFlows];
            for (int i = 0; i < numFlows; i++)
            {
                buffer[i] = other.buffer[i];
            }
        }
        else
        {
            buffer = null;
        }
        if (other.initialFlows != null && initialCount > 0)
        {
            initialFlows = new double[initialCount];
            for (int i = 0; i < initialCount; i++)
            {
                initialFlows[i] = other.initialFlows[i];
            }
        }
        else
        {
            initialFlows = null;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                     dispose                                               //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Dispose of non-memory resources, if any.
     */
    public void dispose()
    {
        //free heap memory
        buffer = null;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                       configure                                           //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Manages the table size and resets the index values.
     *
     * @param m_Minutes is the "lagged" amount of time between upstream inflow and the outflow of
     *                  that inflow
     * @param intervalMinutes is the compute interval, in minutes.
     */
    public void configure(int m_Minutes, int intervalMinutes)
    {
        subdivisions = intervalMinutes;
        // One slot per whole interval, plus two for interpolation. Example: a 90-minute lag with a
        // 60-minute interval gives 3 slots and a remainder of 30. subdivisions must not be 0.
        numFlows = m_Minutes / subdivisions + 2;
        if (buffer != null)
        {
            buffer = null;
        }
        // A new zeroed array, so any routed or loaded flows are lost until resetFlows or fillWith
        // runs.
        buffer = new double[numFlows];
        for (int i = 0; i < numFlows; i++)
        {
            buffer[i] = 0.0;
        }

        // Read from the oldest two slots, write to the last one.
        readIndex = 0;
        nextIndex = 1;
        // Between routeInflow calls, readIndex is the oldest slot, nextIndex the slot after it,
        // and writeIndex the newest. All three always move together.
        writeIndex = numFlows - 1;

        // If there is a partial interval, it gets "diluted".
        remainder = m_Minutes % intervalMinutes;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                       resetFlows                                          //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Set all slots of the flow buffer to zero OR copy appropriate number of initialFlows.
     *
     * @param initializeTable indicates whether to fill the buffer from the initial flows read
     *                        with the table
     * @return 0
     */
    public int resetFlows(boolean initializeTable)
    {
        int i;
        // If flows were read with the table, use those.
        if (initializeTable)
        {
            // Flows go in from slot 0, which is readIndex after configure, so the oldest stored
            // flow is read first. Slots beyond initialCount get zero, and extra initial flows are
            // dropped.
            if (initialCount <= numFlows)
            {
                for (i = 0; i < initialCount; i++)
                    buffer[i] = initialFlows[i];
                for (; i < numFlows; i++)
                    buffer[i] = 0.0;
                return 0;
            }
            for (i = 0; i < numFlows; i++)
                buffer[i] = initialFlows[i];
            return 0;
        }

        // Initialize table to zero.
        for (i = 0; i < numFlows; i++)
        {
            buffer[i] = 0.0;
        }
        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                              fillWith                                     //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Fill the buffer with the given value unless it is the undefined value.
     *
     * @param fillValue provides the discharge used to initialize the table.
     */
    public void fillWith(double fillValue)
    {
        // -Float.MAX_VALUE marks an undefined value
        if (fillValue == -Float.MAX_VALUE)
        {
            return;
        }
        for (int i = 0; i < numFlows; i++)
        {
            buffer[i] = fillValue;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                      routeFlow                                             //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Stores the given inflow and returns the lagged outflow, interpolated between the two oldest
     * buffered flows according to the partial interval of the lag.  Negative results are set to
     * zero.
     *
     * @param flow       rate for the current interval
     * @return the lagged outflow
     */
    public double routeInflow(double flow)
    {
        // Advancing first makes the new flow overwrite the oldest slot. Afterwards readIndex holds
        // the flow numFlows-1 intervals old, weighted remainder/subdivisions, and nextIndex holds
        // the flow numFlows-2 intervals old, taking the rest. Example: a 90-minute lag with a
        // 60-minute interval uses flows 2 and 1 intervals old, each weighted 0.5, for an effective
        // 90 minutes. With a lag of 0 the output is the flow just written.
        ++readIndex;
        ++nextIndex;
        ++writeIndex;

        // The indexes wrap around when they pass the end of the buffer.
        if (writeIndex > (numFlows - 1))
            writeIndex = 0;
        if (nextIndex > (numFlows - 1))
            nextIndex = 0;
        if (readIndex > (numFlows - 1))
            readIndex = 0;

        // Store the newest inflow.
        buffer[writeIndex] = flow;

        // Interpolate the lagged flow, and assign this to our return value.
        double rval = buffer[readIndex] + (buffer[nextIndex] - buffer[readIndex]) *
            (subdivisions - remainder) / subdivisions;
        // The product is formed before dividing by subdivisions, so the ratio is computed in
        // floating point. Negative results are clamped to zero.
        if (rval < 0.0)
        {
            rval = 0.0;
        }
        return rval;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                        rewind                                             //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Moves all indexes back by one slot, wrapping around at the start of the buffer.
     */
    protected void rewind()
    {
        // Undoes only the index advance of one routeInflow call; buffer contents stay as they are.
        --readIndex;
        --nextIndex;
        --writeIndex;

        // The indexes wrap around when they pass the start of the buffer.
        if (readIndex < 0)
            readIndex = numFlows - 1;
        if (nextIndex < 0)
            nextIndex = numFlows - 1;
        if (writeIndex < 0)
            writeIndex = numFlows - 1;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                        getLatestFlow                                      //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns latest unlagged, undiluted flow entered into the table buffer by the most recent
     * call to routeInflow.
     *
     * @return discharge of latest undiluted inflow
     */
    public double getLatestFlow()
    {
        return buffer[writeIndex];
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                       getRoutedFlow                                       //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Returns latest diluted, lagged flow (intended for the output interval) as determined by the
     * most recent call to routeInflow.
     *
     * @return discharge of latest lagged flow returned by routeInflow
     */
    public double getRoutedFlow()
    {
        // Same interpolation as routeInflow, at the current indexes, without advancing them.
        double rval = buffer[readIndex] + (buffer[nextIndex] - buffer[readIndex]) *
            (subdivisions - remainder) / subdivisions;
        if (rval < 0.0)
        {
            rval = 0.0;
        }
        return rval;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                        writeTable                                         //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Writes the number of LagTable flows and the flows themselves, starting at the oldest, to
     * the specified PrintWriter, followed by an end line.
     *
     * @param out is a PrintWriter
     * @return 0
     */
    public int writeTable(PrintWriter out)
    {
        out.println("    Lag Table Number Flows: " + numFlows);
        // Flows are written oldest first from readIndex, so readTable followed by resetFlows(true)
        // restores them in the same order from slot 0.
        int j = readIndex;
        for (int i = 0; i < numFlows; i++)
        {
            out.println("      Lag Table Flow: " + buffer[j]);
            if (++j > numFlows - 1)
                j = 0;
        }
        out.println("    End Lag Table:");

        return 0;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //                                         readTable                                         //
    ///////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Loads LagTable data from a list.
     *
     * @param dataList is a list containing LagTable data
     * @return -1 if there are more flows than declared, otherwise 0
     */
    public int readTable(List dataList)
    {
        final int length = dataList.size();

        int count = 0;

        for (int i = 0; i < length; i++)
        {
            ParameterEntry data = (ParameterEntry) dataList.get(i);

            // The whole list is scanned; consumed entries belong to earlier reads.
            if (data.processed)
                continue;

            else if (data.key.compareToIgnoreCase("LagTableNumberFlows") == 0)
            {
                // A non-numeric count throws NumberFormatException. A count of 0 or less keeps the
                // previous initialFlows, and any flow entry that follows returns -1.
                initialCount = Integer.parseInt(data.value);
                data.processed = true;
                if (initialCount > 0)
                {
                    count = 0;
                    initialFlows = new double[initialCount];
                }
            }
            else if (data.key.compareToIgnoreCase("LagTableFlow") == 0)
            {
                // Flows beyond the declared count return -1 and stay unconsumed. Fewer flows leave
                // the trailing slots at 0.0.
                if (count < initialCount)
                {
                    initialFlows[count++] = Double.parseDouble(data.value);
                    data.processed = true;
                }
                else
                {
                    return -1;
                }
            }
            else if (data.key.compareToIgnoreCase("EndLagTable") == 0)
            {
                data.processed = true;
                break;
            }
        }
        return 0;
    }
}
