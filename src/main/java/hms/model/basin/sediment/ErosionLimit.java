/*
 * Abstract base for methods that cap how much sediment may erode in a time step. Subclasses
 * provide the method identifier, validation, property reading and computeLimit. The owner must be
 * set through setOwner before getHydraulics is used, because that method reaches the subreach
 * table through the owner.
 */
package hms.model.basin.sediment;

import hms.model.basin.reach.SubreachTable;

import java.io.PrintWriter;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////
public abstract class ErosionLimit
{
	
	SedimentManager owner = null;
	
	public abstract ErosionLimitMethod getLimitMethod();
	
	public abstract int validate();
	
	public abstract void readProperties( List attributes );
	
	public abstract double computeLimit( double flow, double timestep, double storageVolume );
	
	public void reset()
	{ /* stub method - override optional */ }
	
	public void writeSummary( PrintWriter writer )
	{
		writer.println("     Erosion Limit Method: " + getLimitMethod() );
	}
	
	protected SedimentManager getOwner()
	{
		return owner;
	}
	
	protected void setOwner( SedimentManager owner )
	{
		this.owner = owner;
	}
	
	/**
	 * Throws NullPointerException if setOwner has not yet been called, since owner starts out
	 * null.
	 */
	protected SubreachTable getHydraulics()
	{
		return getOwner().getSubreachTable();
	}
	
	//////////////////////////////////////////////////////////////////////
	public ErosionLimit()
	{ /* stub method - no properties */ }
	
}
