package rma.awt.event;

/**
 * Title:        Record Selector Listener<br>
 * Description: Listener to receive record selection events<br>
 *              They need to implement the selectRecord(int rec) method in the class that
 *              instantiates the record selector<br>
 */

public interface RecordSelectorListener {
  /**
   * The meaning of the boolean result is left to implementers.
   */
  public boolean selectRecord(int rec);
  public boolean newRecord();
}
