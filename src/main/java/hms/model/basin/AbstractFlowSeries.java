/*
 * Combines the flows of a basin element's inflow connections into one time series covering the
 * element's time window. compute first has each upstream element compute itself. It then either
 * copies the sole upstream series (one inflow, and the element is neither a junction nor a sink)
 * or sums all inflow arrays step by step and writes the total once, with sediment gathered
 * alongside when enabled. With sediment on, setFPart must run before setTimeWindow, since setFPart
 * creates the sediment group that setTimeWindow uses. readSeries then reads the element's
 * inherited series and its active series back into two arrays.
 */
package hms.model.basin;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCache;
import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelSettings;
import hms.model.basin.sediment.SedimentTimeSeriesGroup;
import hms.model.optimization.ElementType;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractFlowSeries extends BasinElement2
{
    /**
     * Holds the combined inflow; setFPart gives it its path parts, setTimeWindow its window, and
     * compute writes into it.
     */
    protected HmsTimeSeries timeSeries = new HmsTimeSeries();  
    /**
     * Scratch buffer for summing inflows; compute sizes it to the window and sets it back to null
     * after the write.
     */
    protected double[] values = null;    
    /**
     * Counts the inflows whose upstream compute returned a non-negative status in the latest
     * compute; a count of 1 selects the copy path.
     */
    protected int processedCount = 0;

    /**
     * Stays null unless setFPart runs while sediment is enabled.
     */
    private SedimentTimeSeriesGroup sedimentSeries = null;

    public AbstractFlowSeries(String elementId, int unitSystemIndex, SedimentManager sedimentManager,double latitude, double longitude,double velocityXDirection, double velocityYDirection)
    {
        super(elementId, unitSystemIndex, sedimentManager, latitude, longitude, velocityXDirection, velocityYDirection);
    }

    /**
     * Only base state is copied; the field initializers give the copy a new empty HmsTimeSeries
     * and a null sediment group, so setFPart and setTimeWindow have to run again before compute.
     */
    public AbstractFlowSeries(AbstractFlowSeries that)
    {
        super(that);
    }

    @Override
    public void dispose()
    {
        // After dispose, getTimeSeries and getSedimentSeries return null, so the element must not
        // be computed again.
        values = null;
        timeSeries = null;
        sedimentSeries = null;

        super.dispose();
    }

    @Override
    public void setTimeWindow(HecTime startTime, HecTime endTime, int timeInterval)
    {
        super.setTimeWindow(startTime, endTime, timeInterval);

        timeSeries.setStartTime(startTime);
        timeSeries.setEndTime(endTime);
        timeSeries.setInterval(timeInterval);
        // Called after all three settings so the time array follows the new start, end and
        // interval.
        timeSeries.resetArrayTime();

        // The sediment group only exists once setFPart has run with sediment enabled, which fixes
        // the call order.
        if(isSedimentEnabled())
            sedimentSeries.setTimeWindow(startTime, endTime,timeInterval);
    }

    @Override
    public void setFPart(String FPart)
    {
        super.setFPart(FPart);

        // The B part is the element name and the C part the shared combined-inflow name, so
        // element series differ by name and F part.
        timeSeries.setBPart(name);
        timeSeries.setCPart(ModelSettings.getCombinedInflowName());
        timeSeries.setFPart(FPart);

        if(isSedimentEnabled())
        {
            // define a sediment series for later use
            if(sedimentSeries == null)
            {
                sedimentSeries = new SedimentTimeSeriesGroup(getSedimentTransport(), DataDescriptor.fromCode(57));
                sedimentSeries.setType("PER-CUM");
            }

            // Path parts are refreshed on every call, even when the group already exists, so a new
            // F part reaches the sediment series too.
            sedimentSeries.setPathParts(getPairedDataName(), ModelSettings.getSedimentCPart(), FPart);
        }
    }

    public HmsTimeSeries getTimeSeries()
    {
        return timeSeries;
    }

    /**
     * Returns the series of the upstream element when there is exactly one
     * inflow; a merged connection gives the diverted series of an upstream
     * diversion or the merged series of an upstream reservoir. Otherwise this
     * element's own series is returned.
     */
    public HmsTimeSeries getActiveTimeSeries()
    {
        // A merged single inflow must start at a DiversionElement2 or a reservoir reach.
        if(inflows.size() == 1)
        {
            Connection conn = (Connection)inflows.get(0);
  
            if (conn.isMerged())
            {
                if (conn.getStartElement().getElementType().equals(ElementType.RESERVOIR))
                    return ((RoutingReach)conn.getStartElement()).getMergedSeries();

                DiversionElement2 upstreamElement = (DiversionElement2)conn.getStartElement();
                return upstreamElement.getDivertedSeries();
            }
            else 
            {
               BasinElement2 upstreamElement = conn.getStartElement();

               return upstreamElement.getSeries();
            }
        }

        return timeSeries;
    }

    public int readSeries(HecDoubleArray outflow, HecDoubleArray baseflow)
    {
        // Returns -1 without touching either array when the element is inactive.
        if(isInactive(true))
            return -1;

        // Read the element's own series
        series.reset();

        // The inherited series is rewound first so the read starts at the beginning of the window.
        TimeSeriesContainer container = new TimeSeriesContainer();
        series.read(container, false);
        
    	// Values are converted in place when the stored unit system differs from the element's, so
    	// both arrays come back in the element's units.
    	if (HecDataConversion.getUnitSystem(container.units) != unitSystem)
    		HecDataConversion.convertUnits(container,unitSystem);
    	
        baseflow.set(container.values);

        // Read the active series
        HmsTimeSeries activeSeries = getActiveTimeSeries();

        // The active series is rewound as well; with one inflow it belongs to the upstream
        // element, not this one.
        activeSeries.reset();

        container = new TimeSeriesContainer();
        int count = activeSeries.read(container, false);

        if (HecDataConversion.getUnitSystem(container.units) != unitSystem)
        	HecDataConversion.convertUnits(container,unitSystem);

        outflow.set(container.values);
        
        // Both arrays take the project precision; outflow copies it from baseflow so the two
        // always match.
        baseflow.setPrecision(DataCache.getProject().getPrecision());
        outflow.setPrecision( baseflow.precision() );
        
        // The count is the number of values read from the active series, not from the element's
        // own series.
        return count;
    }

    public SedimentTimeSeriesGroup getSedimentSeries()
    {
        return sedimentSeries;
    }


    /**
     * Nothing is prepared at a time; the whole window is computed by compute.
     */
    @Override
    public int computeFlow(HecTime time, boolean starting)
    {
        return 0;
    }

    /**
     * The inflows are summed by compute, so nothing is routed here.
     */
    @Override
    public int routeInflows(List inflows)
    {
        return 0;
    }

    public int getLinkCount()
    {
        return inflows.size();
    }

    @Override
    public synchronized int compute()
    {
        BasinElement2 upstreamElement = null;
        Connection conn = null;
        int status = 0;

        // Reset on each call so the count reflects only this pass over the inflows.
        processedCount = 0;

        for(Iterator iter=inflows.iterator(); iter.hasNext();)
        {
            // Make sure all upstream elements have been processed
            conn = (Connection) iter.next();
            upstreamElement = conn.getStartElement();
            // Upstream elements compute before this one uses their series; a status of zero or
            // below marks this element active, and a negative status ends compute and is passed
            // back unchanged.
            status = upstreamElement.compute();
            if (status <= 0) 
                setActive(true);

            if(status < 0)
                return status;

            processedCount++;

            // Gives other threads a turn between upstream computes.
            Thread.yield();
        }

        // When no missing data is reported, the stored series is kept, the update flag is cleared,
        // and 1 signals that nothing was recomputed.
        if(!hasMissingData(""))
        {
            this.setNeedsUpdate(false);
            return 1;
        }

        // With a single inflow, copy the upstream series unless this element type always sums its inflows
        if((processedCount == 1) && (!(getElementType().equals(ElementType.JUNCTION))) && (!(getElementType().equals(ElementType.SINK))))
        {
            // upstreamElement still holds the start element left by the loop above, which here is
            // this single connection's start.
            conn = (Connection)inflows.get(0);

            // a merged connection reads a separate series of the upstream element

            TimeSeriesContainer hmsSeries = new TimeSeriesContainer();

            if(conn.isMerged())
            {           
                // Only a diversion or reservoir start supplies a merged series here.
                if (upstreamElement.getElementType().equals(ElementType.DIVERSION))
                {
                    DiversionElement2 upstreamElement2 = (DiversionElement2)upstreamElement;
                    HmsTimeSeries hmsSeries2 = upstreamElement2.getDivertedSeries();
                    hmsSeries2.read(hmsSeries, false);
                }
                else if (upstreamElement.getElementType().equals(ElementType.RESERVOIR))
                {
                    RoutingReach activeReach = (RoutingReach)upstreamElement;
                    HmsTimeSeries reachSeries = activeReach.getMergedSeries();
                    reachSeries.read(hmsSeries, false);
                }
            }
            else
            {
                HmsTimeSeries seriesObject = upstreamElement.getSeries();
                seriesObject.read(hmsSeries, false);
            }

            double[] seriesValues = hmsSeries.values;

            timeSeries.setStoreDoubles(true);

            // A unit system of 2 labels the series M3/S; any other value labels it CFS.
            if (getUnitSystem() == 2)
                timeSeries.setUnits("M3/S");
            else
                timeSeries.setUnits("CFS");

            // The upstream values are written unchanged as this element's series, with the same
            // length.
            timeSeries.write(seriesValues, seriesValues.length, true);

            if(isSedimentEnabled())
            {
                sedimentSeries.clearValues();
                sedimentSeries.setUnitSystem(unitSystem);

                SedimentTimeSeriesGroup sedimentData = null;

                // Over a merged connection only a diversion supplies sediment; a plain connection
                // takes the upstream sediment curve.
                if(conn.isMerged())
                {
                    if(upstreamElement.getElementType().equals(ElementType.DIVERSION))
                        sedimentData = ((DiversionElement2)upstreamElement).getSediment();
                }
                else
                    sedimentData = upstreamElement.getSedimentCurve();

                if(sedimentData != null)
                {
                    sedimentData.read3();
                    sedimentSeries.addValues(sedimentData);

                    // Written only when upstream sediment was found; otherwise the cleared group
                    // is left unwritten.
                    sedimentSeries.write2(getUnitSystem());
                }
            }
            Thread.yield();

            // The copy path returns 0, the same as a successful summing path.
            return 0;
        }

        timeSeries.setLocalUnitSystem(unitSystem);
        timeSeries.reset();
        values = null;

        // One zero-filled slot per time step, so inflows can be added in; two inflows of 3.0 and
        // 4.5 at a step leave 7.5 there.
        values = new double[timeSeries.timeWindowNumber()];
        Arrays.fill(values, 0d);
        
        // Reused for every inflow; each read fills it before its values are added to the totals.
        HecDoubleArray inArray = new HecDoubleArray();

        // Adjust this series with each inflow, then write it once
        for (Iterator iter = inflows.iterator(); iter.hasNext();)
        {
            int readStatus;

            conn = (Connection) iter.next();

            if(conn.isMerged())
            {
                upstreamElement = conn.getStartElement(); 
                
                // Merged reaches supply their array through applyArray, other merged elements
                // through readSeries, and plain connections through readDefault.
                if (upstreamElement.getElementType().equals(ElementType.RESERVOIR)) 
                	readStatus = ((RoutingReach) upstreamElement).applyArray(inArray);                	             	
                else
                	readStatus = upstreamElement.readSeries(inArray);                	               
            } 
               
            else
            {
                upstreamElement = conn.getStartElement();
                readStatus = upstreamElement.readDefault(inArray);
            }
            
            // A failed read reports error 41200 with the start and end element names and returns
            // at once, so nothing is written for this element.
            if (readStatus < 0)
            {
                Object[] arguments = new Object[2];
                arguments[0] = conn.getStartElement().getPairedDataName();
                arguments[1] = conn.getEndElement().getPairedDataName();

                ErrorProcessor.notifyError(41200, arguments,ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
                return readStatus;
            }

            // Reads values.length elements from inArray, so each inflow must supply at least one
            // value per window step.
            for (int i = 0; i < values.length; i++)
                values[i] += inArray.element(i).value();
        }

        timeSeries.setStoreDoubles(true);

        if (getUnitSystem() == 2)
            timeSeries.setUnits("M3/S");
        else
            timeSeries.setUnits("CFS");

        status = timeSeries.write(values, values.length, true);
        // The buffer is released right after the write, so it is not kept between computes.
        values = null;

        // A negative write status skips the sediment step and is passed back.
        if(status < 0)
            return status;

        if(isSedimentEnabled())
        {
            sedimentSeries.clearValues();
            sedimentSeries.setUnitSystem(unitSystem);

            // Sediment from each inflow is added to the cleared group using the same source rules
            // as the single-inflow case. The group is written once after the loop even when no
            // inflow supplied any.
            for (Iterator iter = inflows.iterator(); iter.hasNext();)
            {
                conn = (Connection) iter.next();

                upstreamElement = conn.getStartElement();

                SedimentTimeSeriesGroup sedimentData = null;

                if(conn.isMerged())
                {
                    if(upstreamElement.getElementType().equals(ElementType.DIVERSION))
                        sedimentData = ((DiversionElement2)upstreamElement).getSediment();
                }
                else
                    sedimentData = upstreamElement.getSedimentCurve();

                if(sedimentData != null)
                {
                    sedimentData.read3();
                    sedimentSeries.addValues(sedimentData);
                }
            }

            sedimentSeries.write2(getUnitSystem());
        }

        // Gives other threads a turn before returning.
        Thread.yield();

        return 0;
    }
}
