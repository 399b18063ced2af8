package hms.model.data;

import java.util.Comparator;

/**
 * KeyComparator compares two DSS records that share the
 * same paired data.
 *
 */
public class KeyComparator
    implements Comparator {

  public KeyComparator() {
  }


  /**
   * Compares two records by their natural ordering if their
   * paired data are equal.
   * @param lhs DssRecord
   * @param rhs DssRecord
   * @return int  the order of the paired data's names if they
   *              differ; otherwise the result of lhs.compareTo(rhs).
   */
  public int compareKeys(DssRecord lhs, DssRecord rhs) {
    if (lhs.getPairedData().equals(rhs.getPairedData())) {
      return lhs.compareTo(rhs);
    }
    return lhs.getPairedData().toString().compareTo(rhs.getPairedData().toString());
  }


  /**
   * Both arguments must be DssRecord objects.
   */
  public int compare(Object lhs, Object rhs) {
    return compareKeys((DssRecord)lhs, (DssRecord)rhs);
  }

}
