package hms.model.precip;

/** Observes a GageWeight for storm changes.
*
* Subclasses override the callbacks they are interested in.
*/


public class StormObserver
{/** The gage weight being observed. */
	protected GageWeight parent;
	
	public StormObserver(GageWeight outlet )
	{ 
		this.parent = outlet;

		// Registration happens during construction, so callbacks may arrive before a subclass
		// constructor finishes. A null outlet throws here.
		parent.addListener( this );

		
	}
	
	public void detach()
	{ 
		// A second detach finds parent null, and the swallowed exception makes it a no-op.
		try
		{ parent.removeListener( this );
	
			parent = null;
		}
		catch( NullPointerException npe ) { }
		
	}
	
	/** Reacts to the index precipitation of the storm.
	* @param value the index precipitation for the storm.
	*
	*/
	public void onIndexPrecipitationChanged( hms.ParamValue value )
	{	
	}

	/** Reacts to the storm size for the storm.
	* @param value the storm size for the storm.
	*
	*/
	public void onStormSizeChanged( hms.ParamValue value )
	{	
	}

}
