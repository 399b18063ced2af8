package hms.model.basin;

import java.util.Comparator;

/**
 * Orders <CODE>BasinElement</CODE>s by their natural ordering.
 */

public class ElementComparator implements Comparator {
	
	public int compareElements(BasinElement2 e1, BasinElement2 e2) {
		// natural order of the elements
		return e1.compareTo(e2);
	}

	@Override
	public int compare(Object o1, Object o2) {
		// Both arguments must be BasinElement2; anything else throws ClassCastException.
		return compareElements((BasinElement2)o1,(BasinElement2)o2);
	}
}
