package hms.model.optimization;

import hms.model.basin.BasinLink;
import hms.model.basin.BasinVisitor;
import hms.model.basin.Connection;
import hms.model.basin.Junction2;

import java.util.List;

/**
 * Forwards changes of one junction to the DataAccessGroup that holds it: changes of the network
 * have the group collect its elements again. Events after detach are dropped.
 */
class JunctionEventAdapter extends BasinVisitor
{
	final DataAccessGroup initialOwner;
	protected DataAccessGroup owner;

	public JunctionEventAdapter(DataAccessGroup topLevelObject, Junction2 junction, DataAccessGroup target)
	{
		super(junction);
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
}
