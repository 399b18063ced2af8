/*
 * Orders GageWeight objects by their own compareTo; compare casts both arguments, so any other
 * type raises ClassCastException.
 */
package hms.model.precip;

import java.util.Comparator;

public class ElementComparator implements Comparator {

    public int compareItems(GageWeight item1, GageWeight item2) {
        return item1.compareTo(item2);
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareItems((GageWeight) item1, (GageWeight) item2);
    }

}
