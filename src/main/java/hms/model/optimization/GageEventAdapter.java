package hms.model.optimization;

import hms.model.basin.GagedFlowElement;

/**
 * Forwards changes of one gage to the DataAccessGroup that holds it, as ElementEventAdapter does.
 */
class GageEventAdapter extends ElementEventAdapter
{
	public GageEventAdapter(DataAccessGroup topLevelObject, GagedFlowElement gage, DataAccessGroup target)
	{
		super(topLevelObject, gage, target);
	}
}
