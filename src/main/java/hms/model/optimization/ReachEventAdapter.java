package hms.model.optimization;

import hms.ParamValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinLink;
import hms.model.basin.BasinVisitor;
import hms.model.basin.Connection;
import hms.model.basin.SedimentReach;

import java.util.List;

/**
 * Forwards changes of one reach to the DataAccessGroup that holds it: changes of the network
 * have the group collect its elements again, and changes of its values are copied to the group's
 * own reach. Events after detach are dropped.
 */
class ReachEventAdapter extends BasinVisitor
{
	final DataAccessGroup initialOwner;
	protected DataAccessGroup owner;

	public ReachEventAdapter(DataAccessGroup topLevelObject, SedimentReach reach, DataAccessGroup target)
	{
		super(reach);
		initialOwner = topLevelObject;
		owner = target;
	}

	@Override
	public void detach()
	{
		super.detach();
		owner = null;
	}

	@Override
	public void visit(List list)
	{
		if (owner != null) owner.refresh();
	}

	@Override
	public void visit(Connection connection)
	{
		if (owner != null) owner.refresh();
	}

	@Override
	public void visit(BasinLink link)
	{
		if (owner != null) owner.refresh();
	}

	@Override
	public void visit(ParamValue value)
	{
		if (owner != null) owner.updateElement((BasinElement2)element);
	}

	@Override
	public void visitOption(boolean value)
	{
		if (owner != null) owner.updateElement((BasinElement2)element);
	}
}
