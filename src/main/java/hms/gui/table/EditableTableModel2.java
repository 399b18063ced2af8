/*
 * Keeps a table's cells as three parallel row lists: current values, original values and per-cell
 * editable flags, each row an array as wide as the column count. Edits change only the current
 * array and fire a cell update, and a cell counts as modified when the text of its current and
 * original values differs. setUnmodified copies current over original to clear that state.
 * Inserts, removals and sorts move the matching entries of all three lists together so they stay
 * aligned.
 */
package hms.gui.table;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a DataTable. Each cell holds a current value and an original value; a cell whose
 * two values differ is modified. Cells and columns can be made read-only.
 */
public class EditableTableModel2 extends AbstractTableModel {
  protected Vector current = new Vector();
  protected Vector original = new Vector();
  protected Vector editable = new Vector();
  protected boolean[] columnEditable;
  protected String[] columnNames;
  /** Tells apart the models of a frame that shows several tables. */
  private String tableKey;

  public EditableTableModel2(Object[][] data, Object[] names) {
    // A null names array gives a table with no columns; String.valueOf turns a null name into the
    // text "null".
    String[] columnNames = new String[names == null ? 0 : names.length];
    for (int i = 0; i < columnNames.length; i++)
      columnNames[i] = String.valueOf(names[i]);
    setColumnNames(columnNames);
    if (data != null)
      for (int i = 0; i < data.length; i++) {
        addRow();
        // Extra values in a data row are dropped and a short row leaves its last cells null; both
        // arrays get the same data, so a new model starts unmodified.
        for (int j = 0; j < columnNames.length && j < data[i].length; j++) {
          ((Object[]) current.get(i))[j] = data[i][j];
          ((Object[]) original.get(i))[j] = data[i][j];
        }
      }
  }

  protected void setColumnNames(String[] names) {
    columnNames = names == null ? new String[0] : names;
    columnEditable = new boolean[columnNames.length];
    // Every column starts editable; the structure-changed event lets a listening JTable rebuild
    // its columns.
    java.util.Arrays.fill(columnEditable, true);
    fireTableStructureChanged();
  }

  /** Gives the columns new names without changing the table's structure. */
  public void renameColumns(String[] names) {
    // Copies as many names as both arrays hold, so extra names are ignored and missing ones keep
    // their old text; no event is fired, so the caller repaints the header.
    System.arraycopy(names, 0, columnNames, 0, Math.min(names.length, columnNames.length));
  }

  public String getTableKey() {
    return tableKey;
  }

  public void setTableKey(String key) {
    tableKey = key;
  }

  public String[] getColumnNames() {
    return columnNames;
  }

  @Override
  public String getColumnName(int col) {
    return columnNames[col];
  }

  @Override
  public int getColumnCount() {
    return columnNames.length;
  }

  @Override
  public int getRowCount() {
    return current.size();
  }

  @Override
  public Object getValueAt(int row, int col) {
    return ((Object[]) current.get(row))[col];
  }

  @Override
  public void setValueAt(Object value, int row, int col) {
    ((Object[]) current.get(row))[col] = value;
    fireTableCellUpdated(row, col);
  }

  /** Sets the value the cell is compared with to tell whether it was modified. */
  public void setOriginalValueAt(Object value, int row, int col) {
    ((Object[]) original.get(row))[col] = value;
  }

  public boolean isCellModified(int row, int col) {
    Object a = ((Object[]) current.get(row))[col];
    Object b = ((Object[]) original.get(row))[col];
    // Compares toString text, so null equals an empty string and, for example, Integer 5 equals
    // the string "5".
    return !(a == null ? "" : a.toString()).equals(b == null ? "" : b.toString());
  }

  public boolean isModified() {
    // Returns at the first modified cell; an empty table is unmodified.
    for (int i = 0; i < getRowCount(); i++)
      for (int j = 0; j < getColumnCount(); j++)
        if (isCellModified(i, j))
          return true;
    return false;
  }

  /** Makes every original value equal to the current value. */
  public void setUnmodified() {
    for (int i = 0; i < getRowCount(); i++)
      System.arraycopy(current.get(i), 0, original.get(i), 0, getColumnCount());
  }

  public Object[][] getOriginalData() {
    return copy(original);
  }

  public Object[][] getCurrentData() {
    return copy(current);
  }

  private Object[][] copy(Vector rows) {
    Object[][] data = new Object[rows.size()][];
    for (int i = 0; i < data.length; i++)
      data[i] = ((Object[]) rows.get(i)).clone();
    return data;
  }

  public Vector getRowData(int row) {
    Vector v = new Vector();
    for (Object o : (Object[]) current.get(row))
      v.add(o);
    return v;
  }

  @Override
  public boolean isCellEditable(int row, int col) {
    // A cell is editable only when both its column flag and its own flag are true.
    return columnEditable[col] && ((boolean[]) editable.get(row))[col];
  }

  public void setCellEditable(boolean flag, int row, int col) {
    ((boolean[]) editable.get(row))[col] = flag;
  }

  public void setColumnEditable(boolean flag, int col) {
    columnEditable[col] = flag;
  }

  public void addRow() {
    insertRow(current.size());
  }

  /**
   * New cells are null and editable, so the row starts unmodified; row must lie from 0 to the row
   * count, or Vector.add throws.
   */
  public void insertRow(int row) {
    int n = getColumnCount();
    boolean[] e = new boolean[n];
    java.util.Arrays.fill(e, true);
    current.add(row, new Object[n]);
    original.add(row, new Object[n]);
    editable.add(row, e);
    fireTableRowsInserted(row, row);
  }

  public void removeRow(int row) {
    current.remove(row);
    original.remove(row);
    editable.remove(row);
    fireTableRowsDeleted(row, row);
  }

  /** Orders the rows by the text of the given column. */
  public void sortRows(int col, java.util.Comparator comparator) {
    Integer[] order = new Integer[getRowCount()];
    for (int i = 0; i < order.length; i++)
      order[i] = Integer.valueOf(i);
    // Sorts row indexes so one order can be applied to all three lists; keys are String.valueOf
    // text, so a null cell sorts as "null", and the object sort keeps equal keys in their old
    // order.
    java.util.Arrays.sort(order, (a, b) -> comparator.compare(String.valueOf(getValueAt(a, col)),
        String.valueOf(getValueAt(b, col))));
    Vector c = new Vector(), o = new Vector(), e = new Vector();
    for (Integer i : order) {
      c.add(current.get(i));
      o.add(original.get(i));
      e.add(editable.get(i));
    }
    current = c;
    original = o;
    editable = e;
    fireTableDataChanged();
  }
}
