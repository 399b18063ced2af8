/*
 * Orders DssTimeWindow objects by their own compareTo; arguments of any other type throw
 * ClassCastException.
 */
package hms.model.data;

import java.util.Comparator;

public class ItemComparator implements Comparator {

	public int compareItems(DssTimeWindow a, DssTimeWindow b) {
	    return a.compareTo( b );
	}
	
	@Override
	public int compare( Object o1, Object o2 ) {
		return this.compareItems( (DssTimeWindow) o1, (DssTimeWindow) o2 );
	}
}
