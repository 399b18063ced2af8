package hms.model.optimization;

import hms.ParamValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinLink;
import hms.model.basin.BasinVisitor;
import hms.model.basin.Connection;
import hms.model.basin.GagedFlowElement;

import java.util.List;

/**
 * Forwards changes of one gage to the DataAccessGroup that holds it: changes of the network have
 * the group collect its elements again, and changes of its values are copied to the group's own
 * element. Events after detach are dropped.
 */
class GageEventAdapter extends BasinVisitor
{
	final DataAccessGroup initialOwner;
	protected DataAccessGroup owner;

	public GageEventAdapter(DataAccessGroup topLevelObject, GagedFlowElement gage, DataAccessGroup target)
	{
		super(gage);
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
