package rma.awt.table;

import java.util.Vector;

import javax.swing.table.TableModel;

/**
 * The RmaTableModel Interface is a an interface for all the data that will
 * be displayed using the RmaTable.
 */
public interface RmaTableModelInterface
    extends TableModel {

  /**
   * The setcolEnabled method will set the enabled status for the whole
   * column.
   *
   * @param colEnabled
   * @param colIndex
   */
  public void setColEnabled(boolean colEnabled, int colIndex);

  /**
   * The setRowEnabled method will set the enabled state for the whole
   * row.
   *
   * @param rowEnabled
   * @param rowIndex
   */
  public void setRowEnabled(boolean rowEnabled, int rowIndex);

  /**
   * The resetRowEnabled method will reset the enabled state for all rows.
   */
  public void resetRowEnabled();

  /**
   * The addColumn method will add a new column to the model. The column need not have
   * any data.
   *
   * @param name Identifier of the column to be added
   */
  public void addColumn(String name);

  /**
   * Variant of addColumn(String) that also supplies the values for the new column in columnData.
   */
  public void addColumn(String columnIdentifier, Vector columnData);

  /**
   * The getDataVector method returns the data held by the model.
   *
   * @return
   */
  public Vector getDataVector();

  /**
   * The addRow method will add a new row to the model.
   *
   * @param rowVectToAdd New Row to be added.
   */
  public void addRow(Vector rowVectToAdd);

  /**
   * The insertRow method will insert a row into the model.
   *
   * @param rowIndex Index of the new Row.
   * @param rowVectToAdd New Row to be added.
   */
  public void insertRow(int rowIndex, Vector rowVectToAdd);

  /**
   * Inserts the rows held in listOfRows at the range given by startRowIndex and endRowIndex. This
   * interface leaves it to the implementing model whether endRowIndex is inclusive and how a size
   * mismatch with listOfRows is handled.
   */
  public void insertRows(int startRowIndex, int endRowIndex, Vector listOfRows);

  /**
   * The setcolumnClass method will define the value class for the columns.
   *
   * @param columnIndex Index of the column whose format is to be defined.
   * @param classname Class to be defined for the displaying of the data.
   */
  public void setColumnClass(int columnIndex, Class classname);

  /**
   * The clearall method will delete all the rows and the columns from the model
   */
  public void clearAll();

  /**
   * The deleteRow method will delete a row from the Model.
   *
   * @param rowIndex Index of the row to be deleted.
   */
  public void deleteRow(int rowIndex);

  /**
   * The getRow method will return the row vector at the index
   * provided in the method parameter.
   *
   * @param rowIndex Index of the row whose data is needed.
   * @return Vector that holds the row's data.
   */
  public Vector getRow(int rowIndex);

  /**
   * The setcolumnNames method will set the columns identifier for the columns.
   *
   * @param columnIdentifiers Array of String defining the identifiers for the columns.
   */
  public void setColumnNames(String[] columnIdentifiers);

  /**
   * Vector form of setColumnNames(String[]), with one identifier per column in the same order.
   */
  public void setColumnNames(Vector columnIdentifiers);

  /**
   * getColumnParameter
   *
   * @param colIndex int
   * @return int
   */
  public int getColumnParameter(int colIndex);

  /**
   * setColumnParameters
   *
   * @param parameterArr int[]
   */
  public void setColumnParameters(int parameterArr[]);

  /**
   * getUnitSystem
   *
   * @return int
   */
  public int getUnitSystem();

  /**
   * setDisplayUnitsSystem
   *
   * @param unitSystem int
   */
  public void setDisplayUnitsSystem(int unitSystem);

}
