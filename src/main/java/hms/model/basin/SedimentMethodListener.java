package hms.model.basin;

/**
 * Base of the elements that carry sediment with their flow (subbasin, reach, reservoir,
 * diversion): the element's inflows are summed into the inflow series by AbstractFlowSeries.
 */
public abstract class SedimentMethodListener extends AbstractFlowSeries
{
    public SedimentMethodListener(String name, int unitSystem, SedimentManager sediment,
                                  double x, double y, double fromX, double fromY)
    {
        super(name, unitSystem, sediment, x, y, fromX, fromY);
    }

    public SedimentMethodListener(SedimentMethodListener other)
    {
        super(other);
    }
}
