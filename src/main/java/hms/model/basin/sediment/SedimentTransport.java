/*
 * Base for transport-potential methods. It holds the basin-level sediment manager given at
 * construction, a sediment context set later through setContext, and a list of SedimentModelLink
 * listeners. writeSummary prints the method returned by getTransportPotentialMethod.
 */
package hms.model.basin.sediment;

import hms.model.basin.reach.SubreachTable;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import sedlib.Util;

/**
 * The constructors store the basin's sediment manager but leave the sediment context null, so getContext,
 * getReach and getScaledValue need setContext to be called first.
 */
public abstract class SedimentTransport
{
    private SedimentManager context;
    private hms.model.basin.SedimentManager basin;
    /**
     * Guarded by synchronizing on the list itself in addListener and removeListener.
     */
    protected List listeners;
    
    public SedimentTransport(hms.model.basin.SedimentManager context, int exchangeControl)
    {
        this.basin = context;
    	this.context = null;	
        listeners = new ArrayList();
    }

	public SedimentTransport(SedimentTransport mmt, hms.model.basin.SedimentManager context)
	{
	    this.basin = context;
		this.context = null;
	    listeners = new ArrayList();
	}
    
    public abstract TransportPotentialMethod getTransportPotentialMethod();
    
    public abstract int validate();
    
    public abstract void loadAttributes(List properties);
    
    public abstract double computeTransport(double t, SizeDistribution d, double timeWindow);
    
	public void addListener(SedimentModelLink listener)
	{
		synchronized(listeners)
		{  listeners.add(listener);
		}
	}
	
	public void removeListener(SedimentModelLink listener)
	{
		synchronized(listeners)
		{  listeners.remove(listener);
		}
	}
	
	public void writeSummary(PrintWriter w)
	{
        w.println("     Sediment Transport Potential: " + getTransportPotentialMethod());
	}
	
	protected hms.model.basin.SedimentManager getBasin()
	{
	    return basin;
	}
	
	protected SedimentManager getContext()
	{
	    return context;
	}
	
	protected void setContext(SedimentManager m)
	{
	    this.context = m;	    
	}
	
	protected SubreachTable getReach()
	{
		return getContext().getSubreachTable();
	}
	
	/**
	 * Passes the context's water temperature to Util.a; MeyerPeterMuellerTransport uses the result
	 * as one argument of its transport computation.
	 */
	public double getScaledValue()
	{
   	    return Util.a(getContext().getWaterTemperatureValue());
	}
}
