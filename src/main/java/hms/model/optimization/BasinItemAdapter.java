package hms.model.optimization;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinItemListenerBase;
import hms.model.basin.BasinLink;
import hms.model.basin.Connection;
import hms.model.basin.DiversionElement2;

import java.util.List;

/**
 * Forwards diversion changes to target. List, connection and link changes refresh it, while child,
 * source, enabled and visible changes update this element.
 */
class BasinItemAdapter extends BasinItemListenerBase
{
	protected DataAccessGroup target;
	final DataAccessGroup owner;

	public BasinItemAdapter(DataAccessGroup aGroup, DiversionElement2 anElement, DataAccessGroup target)
	{
		super( anElement );
		
		this.owner = aGroup;
		this.target = target;
	}

	/*** detach
	  ***/
	 
	@Override
	public void detach()
	{
	    super.detach();

	    // After detach every handler becomes a no-op through the caught exception. That catch also
	    // swallows null pointer exceptions thrown by target itself.
	    target = null;
	}

	/*** onListChanged
	  ***/
	 
	@Override
	public void onListChanged(List aList)
	{
		try
		{
			target.refresh();
		}
		catch( NullPointerException x)
		{
			// Missing Target. :)
		}

	}

	/*** onUpdate
	  ***/
	 
	@Override
	public void onUpdate(Connection aConnection)
	{
		try
		{
			target.refresh();
		}
		catch( NullPointerException x)
		{
			// Missing Target. :)
		}
	}

	@Override
	public void onItemChanged(BasinLink aLink)
	{
		try
		{
			target.refresh();
		}
		catch( NullPointerException x)
		{
			// Missing Target. :)
		}
	}

	@Override
	public void onChildChanged(BasinElement aDiversion)
	{
		try
		{
			// element must be a BasinElement2; a ClassCastException is not caught.
			target.updateElement( (BasinElement2) element );
		}
		catch( NullPointerException x)
		{
			// Missing Target. :)
		}
	}

	/*** onSourceChanged
	  ***/
	 
	@Override
	public void onSourceChanged(BasinChangeEvent aChange)
	{
		try
		{
			target.updateElement( (BasinElement2) element );
		}
		catch( NullPointerException x)
		{
			// Missing Target. :)
		}
	}

	@Override
	public void onEnabledChange(boolean anEnableFlag)
	{
		try
		{
			target.updateElement( (BasinElement2) element );
		}
		catch( NullPointerException x)
		{
			// Missing Target. :)
		}
	}

	@Override
	public void onVisibleChange(boolean anEnableFlag)
	{
		try
		{
			target.updateElement( (BasinElement2) element );
		}
		catch( NullPointerException x)
		{
			// Missing Target. :)
		}
	}
}
