/*
 * Listens to a diversion element's basin item events and forwards them to a DataAccessGroup
 * target. List, connection and link visits call target.refresh(), while element, change-event,
 * flag and option visits hand the inherited element, cast to BasinElement2, to
 * target.updateElement. detach clears the target, after which each handler catches the resulting
 * NullPointerException and does nothing.
 */
package hms.model.optimization;

import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinElement;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinItemListenerBase;
import hms.model.basin.BasinLink;
import hms.model.basin.Connection;
import hms.model.basin.DiversionElement2;

import java.util.List;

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

	    // super.detach runs first and target is cleared after it, so any event reaching this
	    // listener later is dropped in its catch block.
	    target = null;
	}

	/*** visit
	  ***/
	 
	@Override
	public void visit(List aList)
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

	/*** visit
	  ***/
	 
	@Override
	public void visit(Connection aConnection)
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
	public void visit(BasinLink aLink)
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
	public void visit(BasinElement aDiversion)
	{
		try
		{
			// The aDiversion argument is ignored; the update is always made for the inherited
			// element rather than the visited one.
			target.updateElement( (BasinElement2) element );
		}
		catch( NullPointerException x)
		{
			// Missing Target. :)
		}
	}

	/*** visit
	  ***/
	 
	@Override
	public void visit(BasinChangeEvent aChange)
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
	public void visitFlag(boolean anEnableFlag)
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
	public void visitOption(boolean anEnableFlag)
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
