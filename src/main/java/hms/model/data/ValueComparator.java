package hms.model.data;

import java.util.Comparator;

/**
 * ValueComparator compares two TimeWindows by their natural 
 * ordering.
 *
 */
public class ValueComparator
    implements Comparator {

  /**
   * Constructs a ValueComparator.
   */
  public ValueComparator() {
  }


  /**
   * Compares two TimeWindows by their natural ordering.
   * @param lhs TimeWindow
   * @param rhs TimeWindow
   * @return int
   */
  public int compareValues(TimeWindow lhs, TimeWindow rhs) {
    return lhs.compareTo(rhs);
  }


  /**
   * Both arguments must be TimeWindow objects; the result is their natural ordering.
   */
  public int compare(Object lhs, Object rhs) {
    return compareValues((TimeWindow)lhs, (TimeWindow)rhs);
  }

}
