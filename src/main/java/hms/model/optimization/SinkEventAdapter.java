package hms.model.optimization;

import hms.model.basin.Sink;

/**
 * Forwards changes of one sink to the DataAccessGroup that holds it, as ElementEventAdapter does.
 */
class SinkEventAdapter extends ElementEventAdapter
{
	public SinkEventAdapter(DataAccessGroup topLevelObject, Sink sink, DataAccessGroup target)
	{
		super(topLevelObject, sink, target);
	}
}
