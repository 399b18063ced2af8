/*
 * Orders Gage2 objects by Gage2.compareTo; the raw arguments are cast, so other types throw
 * ClassCastException.
 */
package hms.model.data;

import java.util.Comparator;

public class NaturalOrderComparator implements Comparator {
	public int compareItems(Gage2 gage1, Gage2 gage2) {
		return gage1.compareTo(gage2);
	}

	@Override
	public int compare(Object first, Object second) {
		return compareItems((Gage2) first, (Gage2) second);
	}
}
