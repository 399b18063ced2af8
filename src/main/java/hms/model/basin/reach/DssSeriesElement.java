/*
 * Routes by copying: the inflow read from its series becomes the outflow, converted to metric and
 * back by finishRoute, with no state kept between records.
 */
package hms.model.basin.reach;

import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.doubleArrayContainer;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.RouteType;
import hms.model.basin.SedimentReach;
import hms.model.data.HmsTimeSeries;

/**
 * The "None" routing method: the outflow of the reach is its inflow, unchanged.
 */
public class DssSeriesElement extends BasinElement
{
    public DssSeriesElement(SedimentReach reach, HmsTimeSeries inflow, HmsTimeSeries outflow)
    {
        super(reach, inflow, outflow);
    }

    public DssSeriesElement(DssSeriesElement other, SedimentReach reach, HmsTimeSeries inflow, HmsTimeSeries outflow)
    {
        super(other, reach, inflow, outflow);
    }

    @Override
    public RouteType getRouteType()
    {
        return RouteType.NONE;
    }

    @Override
    public int initialize(boolean continuous)
    {
        return 0;
    }

    @Override
    public int route()
    {
        beginRoute();
        doubleArrayContainer container = new doubleArrayContainer();
        // read returns the number of values; a negative count is a failed read, reported and
        // returned as the status.
        valueCount = inflow.read(container);
        if (valueCount < 0) {
            Object[] args = new Object[]{reach.getName(), inflow.DSSFileName(), inflow.pathname()};
            ErrorProcessor.notifyError(41168, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return valueCount;
        }
        outflowValues = new double[valueCount];
        System.arraycopy(container.array, 0, outflowValues, 0, valueCount);
        // Non-metric inflow is turned into metric, the reverse of the conversion finishRoute
        // applies when it writes.
        if (inflow.getUnitSystem() != 2) {
            HecDataConversion.convertDoubleUnits(outflowValues, valueCount, 220, 120);
        }
        setInflow(outflowValues, valueCount, inflow.interval());
        OutflowWriter writer = getOutflowWriter();
        if (writer != null) {
            // The writer gets two identical columns, inflow and outflow. Its step is the interval
            // in minutes times 60, for example 15 minutes gives 900.
            writer.setSize(2, valueCount);
            writer.setColumn(0, outflowValues);
            writer.setColumn(1, outflowValues);
            writer.setTimeStep(inflow.interval() * 60.0);
        }
        int status = finishRoute();
        // Once written, the values are dropped; a negative status is passed on and any other
        // becomes 0.
        outflowValues = null;
        return status < 0 ? status : 0;
    }
}
