package hms.model.precip;

import java.util.Comparator;

/**
 * Orders the subbasins of a meteorologic model by name, as Subbasin.compareTo does.
 */
public class SubbasinComparator implements Comparator {
	@Override
	public int compare(Object first, Object second) {
		return ((Subbasin) first).compareTo(second);
	}
}
