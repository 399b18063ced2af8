package hms.gui.table;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * A table model that has a toggle flag for table rows.
 *
 */
public interface EditableTableModel extends TableModel {

  /**
   * Toggles the cell to the given value.  If the argument is
   * "true", then the cell is toggled.  If it is false, then the
   * cell is untoggled.
   *
   * @param row - row of interest.
   * @param col - col of interest.
   * @param toggled - true if is toggled.
   * @return true if success.
   */
  public boolean toggleCell(int row, int col, boolean toggled);
  
  /**
   * Sets whether the row is selected or not.
   *
   * @param selected - true if selected.
   * @param row - row index of interest.
   */
  public void setRowSelected(boolean selected, int row);

  /**
   * Returns whether the row is selected or not.
   *
   * @param row - row index of interest.
   * @return true if selected.
   */
  public boolean isRowSelected(int row);

  /**
   * Sets the row data of the table.
   *
   * @param rowData - data for the rows.
   */
  public void setRows(Vector rowData);

  /**
   * Inserts the given row data at a specific location.
   *
   * @param row int location to insert row.
   * @param v - new data for new row.
   */
  public void insertRowData(int row, Vector v);

  /**
   * Removes the row from the table.
   *
   * @param row int index of row to remove.
   */
  public void removeRow(int row);

  /**
   * Returns the row data from the table.
   *
   * @param row - index of row.
   * @return Vector containing the data.
   */
  public Vector getRowData(int row);

  /**
   * Sets the column names.
   *
   * @param names - labels for the headers.
   */
  public void setColumnNames(String[] names);

  /**
   * Maps the real index to the model index.
   *
   * @param realIndex - index of real object.
   * @return int index in display order, -1 if not available.
   */
  public int findRowIndex(int realIndex);

  /**
   * Returns the number of checked[or flagged] portions.
   *
   * @return int number of checked items.
   */
  public int countChecked();
}
