/*
 * Relays basin visitor callbacks to a DataAccessGroup target. List and connection visits ask the
 * target to refresh, while flag and option visits pass the visited element, cast to BasinElement2,
 * to the target's updateElement. visitReset drops the target, and from then on each callback ends
 * in its NullPointerException handler and does nothing.
 */
package hms.model.optimization;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinVisitor;
import hms.model.basin.Connection;

import java.util.List;

class BasinAdapter extends BasinVisitor
{
	protected DataAccessGroup target;
	final DataAccessGroup owner;

	public BasinAdapter(DataAccessGroup aGroup, BasinElement2 anElement, DataAccessGroup target)
	{
		super( anElement );
		
		this.owner = aGroup;
		this.target = target;
	}

	@Override
	public void visitReset()
	{
	    super.visitReset();

	    // With target null, every later callback falls into its catch block, so the adapter stays
	    // silent until it is built again.
	    target = null;
	}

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
	public void visitFlag(boolean aVisibilityFlag)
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
