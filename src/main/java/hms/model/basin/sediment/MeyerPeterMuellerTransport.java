/*
 * Computes the MEYER_PETER_MUELLER transport potential for one size distribution. It gathers reach
 * geometry, bed width, water temperature and density from the sediment context, passes them to
 * Transport.a, and scales the result to the time window.
 */
package hms.model.basin.sediment;

import hms.model.basin.SedimentManager;
import hms.model.basin.reach.SubreachTable;

import java.util.List;

import sedlib.Transport;

public class MeyerPeterMuellerTransport extends SedimentTransport
{
    public MeyerPeterMuellerTransport(SedimentManager context, int exchangeControl)
    {  super(context, exchangeControl);
    }

    public MeyerPeterMuellerTransport(MeyerPeterMuellerTransport mmt, SedimentManager context)
    {  super(mmt, context);
    }

    /**
     * @see hms.model.basin.sediment.SedimentTransport#validate()
     */
    @Override
    public int validate()
    {  return 0;
    }
    
    /**
     * Needs setContext to have been called first, since every reach and fluid input comes from
     * getContext.
     */
    @Override
    public double computeTransport(double t, SizeDistribution distribution, double timeWindow)
    {
        // Only the 90th percentile diameter of the distribution enters the computation.
        double d90 = distribution.percentileDiameter(90.0);

        SubreachTable reach = getContext().getSubreachTable();

        double a = reach.getAverageArea();
        double r = reach.getAverageValue();
        double w = reach.getAverageStorage();
                    
        // limited by the bed width
        double d = getContext().getBedWidth().getMetricValue().value();
        // For example, a reach value of 40 with a bed width of 25 passes 25.
        w = Math.min(w, d);

        double reachlen = reach.getReachLength();
        double wt = getScaledValue();  
         
        double sc = getContext().getReferenceDensity();
        double scWt = 1000;
        
        double rc = 0.047;
        
        double result = 0.0;
        result = Transport.a(t, d90, a, r, w, reachlen, wt, sc, scWt, rc, 0.0, false);
        // Scales by timeWindow / 86400; for example, a timeWindow of 3600 yields one twenty-fourth
        // of the value from Transport.a.
        result *= timeWindow / 86400.0d;
        
    	return result;
    }

	@Override
	public void loadAttributes(List properties)
	{
	}

	@Override
	public TransportPotentialMethod getTransportPotentialMethod()
	{
		return TransportPotentialMethod.MEYER_PETER_MUELLER;
	}
}
