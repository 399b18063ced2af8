/*
 * Holds one route parameter entry of two indices, three bounding values and a label; every field
 * starts unset, and copyFrom overwrites all of them from another entry.
 */
package hms.model.basin;

/**
 * Structure to hold route parameter entries.
 *
 *
 */
public class RouteParameters
{
	public int firstIndex;
	public int lastIndex;
	public double lowValue;
	public double highValue;
	public double initialValue;
	public String label;

	public RouteParameters()
	{
		// Both indices start at Integer.MIN_VALUE and the three doubles share one marker value
		// until assigned.
		firstIndex = Integer.MIN_VALUE;
		lastIndex = Integer.MIN_VALUE;
		lowValue = -3.4028234663852886E38;
		highValue = -3.4028234663852886E38;
		initialValue = -3.4028234663852886E38;
		label = new String();
	}

	public void copyFrom (RouteParameters source)
	{
		firstIndex = source.firstIndex;
		lastIndex = source.lastIndex;
		lowValue = source.lowValue;
		highValue = source.highValue;
		initialValue = source.initialValue;
		// The label gets a new String object instead of sharing the source's reference.
		label = new String(source.label);
	}

}
