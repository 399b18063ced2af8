package hms.model.optimization;

import hms.model.basin.Junction2;

/**
 * Forwards changes of one junction to the DataAccessGroup that holds it, as ElementEventAdapter does.
 */
class JunctionEventAdapter extends ElementEventAdapter
{
	public JunctionEventAdapter(DataAccessGroup topLevelObject, Junction2 junction, DataAccessGroup target)
	{
		super(topLevelObject, junction, target);
	}
}
