/*
 * Table model for a single shift, with two columns: the rated parameter's name up to its first
 * hyphen, then Shift.
 */
package hec.data.rating.awt;

import hec.data.rating.SimpleRatingProxy;

/**
 * Table model of a shift.
 */
public class ShiftTableModel extends SimpleRatingTableModel {

  /**
   * Constructor
   */
  public ShiftTableModel(SimpleRatingProxy proxy) {
    super(proxy);
    m_columnNames = new String[2];
    // For example, Stage-Flow gives the header Stage; a name without a hyphen is used whole.
    m_columnNames[0] = proxy.getRatedParameterName().split("-")[0];
    m_columnNames[1] = "Shift";
    }

  public int getRowCount() {
    return super.getRowCount();
  }


}
