/*
 * Listener that registers itself on a sediment method when it is constructed and can unregister
 * later.
 */
package hms.model.basin.sediment;

import hms.ParamValue;

public class SedimentListener
{
	protected SedimentMethod owner;
	public SedimentListener( SedimentMethod method )
	{
		this.owner = method;
		this.owner.addListener( this );
	}
	
	public void detach()
	{
		// A second call finds owner null, and the resulting NullPointerException is caught and
		// ignored.
		try
		{
			this.owner.removeListener( this );
			this.owner = null;
		}
		catch ( NullPointerException e )
		{ /* ignore */ }
	}
	
	public void onUpdate()
	{ /* stub method */ }
	
	public void onParameterChanged( ParamValue param )
	{ /* stub method */ }
}
