/*
 * Orders DataItem objects by DataItem.compareTo, casting the raw arguments, so any other type
 * throws ClassCastException.
 */
package hms.model.data;

import java.util.Comparator;

public class DataSetComparator implements Comparator {
	public DataSetComparator() {
	}

	public int compareDataSets(DataItem s1, DataItem s2) {
		return s1.compareTo(s2);
	}

	@Override
	public int compare(Object first, Object second) {
		return compareDataSets((DataItem) first, (DataItem) second);
	}
}
