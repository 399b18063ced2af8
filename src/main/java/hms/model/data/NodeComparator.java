package hms.model.data;

import java.util.Comparator;

/**
 * NodeComparator compares two gages by their natural ordering.
 *
 */
public class NodeComparator
    implements Comparator {

  public NodeComparator() {
  }


  /**
   * Compares two gages by their natural ordering.
   * @param lhs Gage
   * @param rhs Gage
   * @return int
   */
  public int compareNodes(Gage lhs, Gage rhs) {
    return lhs.compareTo(rhs);
  }


  /**
   * Both arguments must be Gage objects, or a ClassCastException is thrown.
   */
  public int compare(Object lhs, Object rhs) {
    return compareNodes((Gage)lhs, (Gage)rhs);
  }

}
