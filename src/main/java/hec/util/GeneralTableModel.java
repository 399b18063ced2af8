package hec.util;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Holds each row as a String[] in a Vector and tracks whether the data has been edited since it
 * was last cleared.
 */
public class GeneralTableModel extends AbstractTableModel {
	protected String[] colNames = new String[0];

	protected Vector _rows = new Vector();

	protected boolean _dataChanged = false;

	protected boolean _editable = false;

	public GeneralTableModel() {
		super();
	}

	public void setEditable(boolean val) {
		_editable = val;
	}

	//
	// ====================================================================
	// Implement the TableModel contract
	// ====================================================================
	public void setColumnNames(String[] labels) {
		colNames = labels;
	}

	public int getColumnCount() {
		return colNames.length;
	}

	public int getRowCount() {
		return _rows.size();
	}

	/**
	 * Each row array is copied, so edits never write into the caller's arrays. Elements must be
	 * String[]. A null argument keeps the current rows but still fires a change.
	 */
	public void setRows(Vector rows) {
		if (rows != null) {
			_rows = new Vector(rows.size());
			for (int i = 0; i < rows.size(); ++i) {
				String[] orows = (String[]) rows.elementAt(i);
				String[] rrows = new String[orows.length];
				for (int j = 0; j < orows.length; ++j) {
					rrows[j] = orows[j];
				}
				_rows.add(rrows);
			}
		}
		fireTableDataChanged();
	}

	/**
	 * Returns the live Vector, not a copy.
	 */
	public Vector getRows() {
		return _rows;
	}

	/**
	 * The class comes from row 0. With no rows getValueAt returns "", so the result is
	 * String.class.
	 */
	public Class getColumnClass(int col) {
		Object value = getValueAt(0, col);
		if (value == null) return String.class;
		return value.getClass();
	}

	/**
	 Get the value at the indicated cell location.
	 */
	public Object getValueAt(int row, int col) {
		// Out-of-range or null cells read as "", so callers never get null.
		if (_rows == null) return "";

		if (row >= _rows.size()) return "";

		// Keep a negative row from being used as an index.
		if (row < 0) return "";

		String[] rowArray;
		rowArray = (String[]) _rows.elementAt(row);

		if (col >= rowArray.length) return "";
		if (rowArray[col] == null) return "";

		return rowArray[col];
	}

	/**
	 Set the value at the indicated cell location.
	 */
	public void setValueAt(Object aValue, int row, int col) {
		// Only a row past the end is ignored. row must be non-negative, col must be inside that
		// row's array, and aValue must not be null.
		if (_rows == null) return;
		if (row >= _rows.size()) return;
		String[] rowArray;
		rowArray = (String[]) _rows.elementAt(row);
		rowArray[col] = aValue.toString();
		_dataChanged = true;
		fireTableCellUpdated(row, col);
	}

	public String getColumnName(int col) {
		if (colNames == null) return "";
		if (col < colNames.length) return colNames[col];
		else return "";
	}

	/**
	 Add an empty row at the indicated index.
	 */
	public void addRow(int row) {
		// Cells start as "", not null. row may be from 0 to getRowCount().
		String[] rowArray = new String[getColumnCount()];
		for (int i = 0; i < rowArray.length; ++i) {
			rowArray[i] = "";
		}
		_rows.add(row, rowArray);
		fireTableRowsInserted(row, row);
		_dataChanged = true;
	}

	/**
	 Remove the indicated row.
	 */
	public void removeRow(int row) {
		if (row < _rows.size()) {
			_rows.remove(row);
			fireTableRowsDeleted(row, row);
		}
		_dataChanged = true;
	}

	/**
	 Move the indicated row up.  Also called bump up.
	 */
	public void moveRowUp(int row) {
		if (row == 0) return;
		Object o = _rows.elementAt(row - 1);
		Object p = _rows.elementAt(row);
		_rows.set(row - 1, p);
		_rows.set(row, o);
		// One update event covers both swapped rows.
		fireTableRowsUpdated(row - 1, row);
		_dataChanged = true;
	}

	/**
	 Move the indicated row down.  Also called bump down.
	 */
	public void moveRowDown(int row) {
		if (row >= _rows.size() - 1) return;
		Object o = _rows.elementAt(row); //get two rows
		Object p = _rows.elementAt(row + 1);
		_rows.set(row + 1, o); //set the rows in opposite positions
		_rows.set(row, p);
		fireTableRowsUpdated(row, row + 1);
		_dataChanged = true;
	}

	/**
	 Specify whether a particular cell is changeable.
	 @param row row to check
	 @param column column to check
	 @return true if the cell is editable; false if it isn't.
	 */
	public boolean isCellEditable(int row, int column) {
		// A single flag covers every cell, and it is false until setEditable(true).
		return _editable;
	}

	//
	// ====================================================================
	// Miscellaneous
	// ====================================================================
	public void setDataChanged(boolean state) {
		_dataChanged = state;
	}

	public boolean getDataChanged() {
		return _dataChanged;
	}
}
