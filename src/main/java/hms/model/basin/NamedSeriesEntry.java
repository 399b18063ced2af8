package hms.model.basin;

import hec.heclib.util.HecDoubleArray;

/**
 * The values of one series of a result record under the name of the element they come from.
 */
public class NamedSeriesEntry
{
	public String name;
	public HecDoubleArray values = new HecDoubleArray();
}
