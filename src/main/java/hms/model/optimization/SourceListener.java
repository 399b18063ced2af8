/*
 * Registers itself with a ComputeState when constructed and unregisters on detach. Its modified,
 * deleted and created callbacks have empty bodies, and a repeated detach is absorbed by the
 * NullPointerException handler.
 */
package hms.model.optimization;

public class SourceListener
{
	private ComputeState	source;

	/*** SourceListener Constructor 
	  ***/
	 
	public SourceListener( ComputeState source )
	{
		this.source = source;
		this.source.addListener( this );
	}

	public void detach()
	{
		try
		{
		    source.removeListener( this );
		    source = null;
		}
		catch( NullPointerException x)
		{
			// Missing target. :)
		}

	}

	/** Receive notification from the monitored target */
	public void onModified(DataRecord target)
	{
	}
	
	public void onDeleted(DataRecord target)
	{
	}
	
	public void onCreated(DataRecord target)
	{
	}
}
