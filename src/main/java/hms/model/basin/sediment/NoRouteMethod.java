package hms.model.basin.sediment;

/** No sediment routing: the mass entering a layer leaves it in the same step. */
public class NoRouteMethod extends SedimentRoute
{
    public NoRouteMethod(SedimentManager manager)
    {
        super(manager);
    }

    public NoRouteMethod(NoRouteMethod source, SedimentManager manager)
    {
        super(manager);
    }

    public SedimentRouteMethod getRouteMethod()
    {
        return SedimentRouteMethod.NONE;
    }

    public void initialize(int layerCount, int steps)
    {
    }

    public int computeConcentrations(int layer, double dt, SizeDistribution inflow, SizeDistribution outflow)
    {
        outflow.copyFrom(inflow);
        return 0;
    }
}
