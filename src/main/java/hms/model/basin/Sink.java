package hms.model.basin;

import hms.model.data.DataDescriptor;
import hms.model.data.HmsTimeSeries;
import hms.model.optimization.ElementType;

import java.util.List;

/**
 * Sink element: an outlet of the basin. Its outflow is the sum of its inflows; nothing leaves it.
 */
public class Sink extends AbstractFlowSeries
{
    public Sink(String name, int unitSystem, SedimentManager sediment,
                double x, double y, double fromX, double fromY)
    {
        super(name, unitSystem, sediment, x, y, fromX, fromY);
    }

    public Sink(Sink other)
    {
        super(other);
    }

    @Override
    public ElementType getElementType()
    {
        return ElementType.SINK;
    }

    /** A sink has no downstream element. */
    @Override
    public boolean canAddDownstream(BasinElement2 e)
    {
        return false;
    }

    @Override
    public synchronized int compute()
    {
        int status = super.compute();
        if (status != 0) {
            return status;
        }
        status = Junction2.writeOutflow(timeSeries, series);
        return status < 0 ? status : 0;
    }

    /** The inherited series, then the combined inflow tagged with descriptor 5. */
    @Override
    public List getSeriesList()
    {
        if (seriesCache == null)
        {
            List list = super.getSeriesList();
            HmsTimeSeries inflow = new HmsTimeSeries(getTimeSeries());
            inflow.setType(DataDescriptor.fromCode(5));
            list.add(inflow);
        }
        return seriesCache;
    }
}
