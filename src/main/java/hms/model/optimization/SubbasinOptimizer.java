package hms.model.optimization;

import hms.model.basin.Junction2;

/**
 * Relays changes of one junction used by an OptimizeLocation, as RoutingOptimizer does for a sink:
 * a junction has no parameters either.
 */
class SubbasinOptimizer extends RoutingOptimizer
{
	public SubbasinOptimizer(OptimizeLocation owner, Junction2 junction, OptimizeLocation target)
	{
		super(owner, junction, target);
	}
}
