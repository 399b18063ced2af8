package hms.model.optimization;

import hms.model.basin.BasinLink;
import hms.model.basin.BasinVisitor;
import hms.model.basin.Connection;
import hms.model.basin.Sink;

import java.util.List;

/**
 * Forwards changes of one sink to the DataAccessGroup that holds it: changes of the network have
 * the group collect its elements again. Events after detach are dropped.
 */
class SinkEventAdapter extends BasinVisitor
{
	final DataAccessGroup initialOwner;
	protected DataAccessGroup owner;

	public SinkEventAdapter(DataAccessGroup topLevelObject, Sink sink, DataAccessGroup target)
	{
		super(sink);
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
