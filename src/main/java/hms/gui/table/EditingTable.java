package hms.gui.table;

import javax.swing.JDialog;
import javax.swing.JTable;

/**
 * A simple extension of JTable that allows individual cells to be
 * explicitly set uneditable.  <p>
 *
 * Here's an example:
 * <blockquote><pre>
 * String[] columnNames = {"Name", "Age"};
 * 
 * Object[][] data = new Object[5][2];
 * data[0][0] = "Alice";
 * data[0][1] = "34";
 * data[1][0] = "Bob";
 * data[1][1] = "29";
 * data[2][0] = "Carol";
 * data[2][1] = "33";
 * data[3][0] = "Dave";
 * data[3][1] = "27";
 * data[4][0] = "Eve";
 * data[4][1] = "31";
 *
 * EditingTable table = new EditingTable(data, columnNames);
 * table.setCellEditable(2, 0, false);
 * </pre></blockquote>
 *
 */

public class EditingTable extends JTable {
  
  /** set default editable value  */
  private boolean defaultEditable = true;

  /** flags for table editability  */
  private boolean[][] editableCells;

  /** Creates new table object  */
  public EditingTable() {
    super();
    // The flag array is sized to the row and column counts at this moment.
    initEditableCells();
  }

  /** Creates new table object  */
  public EditingTable(Object[][] data, Object[] columnNames) {
    super(data, columnNames);
    initEditableCells();
  }

  /** 
   * Test driver
   **/
  public static void main(String[] args) {
		String[] columnNames = {"Name", "Age"};
    
    Object[][] data = new Object[5][2];
    data[0][0] = "Alice";
    data[0][1] = "34";
    data[1][0] = "Bob";
    data[1][1] = "29";
    data[2][0] = "Carol";
    data[2][1] = "33";
    data[3][0] = "Dave";
    data[3][1] = "27";
    data[4][0] = "Eve";
    data[4][1] = "31";
    
    EditingTable table = new EditingTable(data, columnNames);
    // Makes Carol's name cell, row 2 and column 0, read-only.
    table.setCellEditable(2, 0, false);
    
    JDialog frame = new JDialog();
    frame.getContentPane().add(table);
    frame.setSize(200, 300);
    frame.setLocation(200,200);
    frame.setVisible(true);
  }

  /**
   * Initialize the editability by making all the cells
   * the same value as the default.
   */
  public void initEditableCells() {
    editableCells = null;
   
    int rowCount = getRowCount();
    int colCount = getColumnCount();

    // Every cell starts at defaultEditable, which is true. With zero rows or columns the array is
    // empty.
    editableCells = new boolean[rowCount][colCount];

    for (int i = 0; i < rowCount; i++)
      for (int j = 0; j < colCount; j++) 
	editableCells[i][j] = defaultEditable;
  }

  /** 
   * Set whether the specified cell should be editable
   *
   * @param row - row index of cell.
   * @param col - col index of cell.
   * @param editable - editability flag.
   */
  public void setCellEditable(int row, int col, boolean editable) {
    // There is no bounds check here. An index beyond the counts used in initEditableCells throws
    // ArrayIndexOutOfBoundsException.
    editableCells[row][col] = editable;
  }

  /** 
   * Checks whether the specified cell is editable by
   * rolling up the defaults and specific cell overrides.
   *
   * @param row - row index of cell.
   * @param col - col index of cell.
   *
   * @return true if the cell can be edited.
   */
  @Override
  public boolean isCellEditable(int row, int col) {
    // A cell is editable only when both the model and the flag allow it. A flag can make a cell
    // read-only but never editable. The array constructor's model reports every cell as editable,
    // so there the flags alone decide.
    boolean isEditable = super.isCellEditable(row, col);
    if (isEditable) 
      isEditable = (row < editableCells.length && col < editableCells[row].length)
          ? editableCells[row][col] : defaultEditable;
    return isEditable;
  }

};
