package hms.model.optimization;

import hms.model.basin.BasinLink;
import hms.model.basin.BasinVisitor;
import hms.model.basin.Connection;
import hms.model.basin.Junction2;

import java.util.List;

/**
 * Relays changes of one junction used by an OptimizeLocation: a junction has no parameters, so only
 * changes of the network (lists, connections, links) reach the location, which then finds its
 * selected element again.
 */
class SubbasinOptimizer extends BasinVisitor
{
	final OptimizeLocation owner;
	protected OptimizeLocation target;

	public SubbasinOptimizer(OptimizeLocation owner, Junction2 junction, OptimizeLocation target)
	{
		super(junction);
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
