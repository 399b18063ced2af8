package hms.model.optimization;

import hms.model.basin.SedimentReach;

/**
 * Forwards changes of one reach to the DataAccessGroup that holds it, as ElementEventAdapter does.
 */
class ReachEventAdapter extends ElementEventAdapter
{
	public ReachEventAdapter(DataAccessGroup topLevelObject, SedimentReach reach, DataAccessGroup target)
	{
		super(topLevelObject, reach, target);
	}
}
