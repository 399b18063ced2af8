package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sediment routing methods of a reach. For each layer (subreach) and time step the
 * sediment manager hands the mass that enters the layer; the method fills the mass that leaves it.
 */
public abstract class SedimentRoute
{
    private SedimentManager routeContext;
    protected List listeners = new ArrayList();

    public SedimentRoute(SedimentManager manager)
    {
        routeContext = manager;
    }

    public void addListener(Object listener)
    {
        synchronized (listeners)
        {
            listeners.add(listener);
        }
    }

    public void removeListener(Object listener)
    {
        synchronized (listeners)
        {
            listeners.remove(listener);
        }
    }

    public abstract SedimentRouteMethod getRouteMethod();

    /** Prepares the method for a run of the given layers and time steps. */
    public abstract void initialize(int layerCount, int steps);

    /** Routes the mass entering a layer over dt seconds; outflow receives the mass leaving it. */
    public abstract int computeConcentrations(int layer, double dt, SizeDistribution inflow, SizeDistribution outflow);

    public int validate()
    {
        return 0;
    }

    public void reset()
    {
        routeContext = null;
    }

    public void loadRecords(List entries)
    {
    }

    public void printSummary(PrintWriter out)
    {
        out.println("     Sediment Route Method: " + getRouteMethod());
    }

    protected SedimentManager getRouteContext()
    {
        return routeContext;
    }

    protected SedimentSegmentSource getGradeScale()
    {
        return routeContext.getSegmentSource();
    }
}
