/*
 * Transport method for NONE: validation and attribute loading do nothing, and the potential is
 * always zero. writeSummary is overridden to print nothing, whereas the base class prints the
 * method name.
 */
package hms.model.basin.sediment;

import hms.model.basin.SedimentManager;

import java.io.PrintWriter;
import java.util.List;

public class NoTransport extends SedimentTransport
{
    public NoTransport(SedimentManager context, int exchangeControl)
    {  super(context, exchangeControl);
    }
        
    /**
     * @see hms.model.basin.sediment.SedimentTransport#getTransportPotentialMethod()
     */
    @Override
    public TransportPotentialMethod getTransportPotentialMethod()
    {  return TransportPotentialMethod.NONE;    
    }

    /**
     * @see hms.model.basin.sediment.SedimentTransport#validate()
     */
    @Override
    public int validate()
    {  return 0;
    }

    /**
     * @see hms.model.basin.sediment.SedimentTransport#loadAttributes(java.util.List)
     */
    @Override
    public void loadAttributes(List properties) { }

    /**
     * @see hms.model.basin.sediment.SedimentTransport#writeSummary(java.io.PrintWriter)
     */
    @Override
    public void writeSummary(PrintWriter w) { }

    /**
     * Returns 0.0 whatever the period, distribution or window.
     */
    @Override
    public double computeTransport(double period, SizeDistribution distribution, double timeWindow)
    {  return 0.0;
    }
}
