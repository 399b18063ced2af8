/*
 * Abstract base for methods that cap how much sediment may deposit in a time step. Subclasses
 * supply the method identifier, validation, property reading and the limit computation. The owning
 * sediment manager is held in a package-visible field that stays null until setOwner is called,
 * and writeSummary reports whatever getLimitMethod returns.
 */
package hms.model.basin.sediment;

import java.io.PrintWriter;
import java.util.List;

////////////////////////////////////////////////////////////////////////////////
public abstract class DepositionLimit
{
	
	SedimentManager owner = null;
	
	public abstract DepositionLimitMethod getLimitMethod();
	
	public abstract int validate();
	
	public abstract void readProperties( List attributes );
	
	public abstract double computeLimit( double flow, double timestep, double storageVolume );
	
	/**
	 * Default does nothing, so subclasses without per-run state need not override it.
	 */
	public void reset()
	{ /* stub method - override optional */ }
	
	public void writeSummary( PrintWriter writer )
	{
		writer.println("     Deposition Limit Method: " + getLimitMethod());
	}
	
	protected SedimentManager getOwner()
	{
		return owner;
	}
	
	protected void setOwner( SedimentManager owner )
	{
		this.owner = owner;
	}
	
	public DepositionLimit()
	{ /* stub method - no properties */ }
	
	/**
	 * Copies nothing, so the new object's owner stays null until setOwner is called.
	 */
	public DepositionLimit( DepositionLimit source )
	{ /* stub method - nothing to copy */ }
	
}
