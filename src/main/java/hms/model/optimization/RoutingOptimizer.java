package hms.model.optimization;

import hms.model.basin.BasinElement2;
import hms.model.basin.BasinLink;
import hms.model.basin.BasinVisitor;
import hms.model.basin.Connection;

import java.util.List;

/**
 * Relays changes of one sink (or, as SubbasinOptimizer, a junction) used by an OptimizeLocation: a
 * sink has no parameters, so only changes of the network (lists, connections, links) reach the
 * location, which then finds its selected element again.
 */
class RoutingOptimizer extends BasinVisitor
{
	final OptimizeLocation owner;
	protected OptimizeLocation target;

	public RoutingOptimizer(OptimizeLocation owner, BasinElement2 sink, OptimizeLocation target)
	{
		super(sink);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void visit(List list)
	{
		target.getSelectedIndex();
	}

	@Override
	public void visit(Connection connection)
	{
		target.getSelectedIndex();
	}

	@Override
	public void visit(BasinLink link)
	{
		target.getSelectedIndex();
	}
}
