package hec.client;

import hec.lang.PasswordFileEntry;

import java.util.Vector;

import rma.awt.AbstractRmaTableModel;

/**
 * Table model for the password file editor. Stores a collection of
 * <code>PasswordFileEntry</code> objects and shows their id and user name.
 */
class PasswordFileTableModel extends AbstractRmaTableModel {
	final PasswordFileEditor passwordFileEditor;
	
	/**
	 * Stays null until setRows or addRow creates it; every accessor treats null as an empty table.
	 */
	Vector rows = null;
	
	/**
	 * Constructor.
	 */
	PasswordFileTableModel(PasswordFileEditor passwordFileEditor) {
		super();
		
		this.passwordFileEditor = passwordFileEditor;
		
		m_columnNames = new String[] { "ID", "User" };
	}
	
	/**
	 * Replaces the rows with the elements of the given vector, skipping the
	 * first element. Causes the table to re-paint itself.
	 */
	public void setRows(Vector valtime) {
		// Existing rows are cleared first, so a null argument leaves an empty table.
		if (rows != null) rows.clear();
		
		if (valtime == null) {
			super.fireTableDataChanged();
			return;
		}
		
		int size = valtime.size();
		
		if (rows == null) rows = new Vector(size);
		
		// The loop starts at index 1, so element 0 is never shown; a vector of 5 elements yields 4
		// rows.
		for (int i = 1; i < size; i++)
			rows.add(valtime.get(i));
		
		super.fireTableDataChanged();
	}
	
	/**
	 * Removes all objects from the list.
	 */
	public void clearAll() {
		if (rows != null) {
			rows.clear();
			super.fireTableDataChanged();
		}
	}
	
	/**
	 * deletes an entry to the collection from table at the specified row.
	 */
	public void deleteRow(int row) {
		if (rows == null) return;
		if (row >= rows.size()) return;
		if (row < 0) return;
		
		// Like setRows and clearAll, a removal here fires a change event.
		rows.remove(row);
		super.fireTableDataChanged();
	}
	
	/**
	 * Does not insert anything.
	 * 
	 * @param row
	 *                Row number.
	 * @param value
	 *                Row values.
	 */
	public void insertRow(int row, Vector value) {
		if (row < 0 || rows == null) return;
	}
	
	/**
	 * Creates the collection if needed; does not add the values.
	 * 
	 * @param value
	 *                Row values.
	 */
	public void addRow(Vector value) {
		if (rows == null) rows = new Vector();
	}
	
	/**
	 * Returns false. No cell is editable.
	 * 
	 * @param rowIndex
	 *                Row for cell.
	 * @param columnIndex
	 *                Column for cell.
	 * 
	 * @return False
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	/**
	 * Gets number of rows in the table.
	 * 
	 * @return Row count.
	 */
	public int getRowCount() {
		if (rows == null)
			return 0;
		else
			return rows.size();
	}
	
	/**
	 * Sets the value at specified cell in the table model. Only the id column
	 * is updated.
	 * 
	 * @param value
	 *                Value to be set.
	 * @param rowIndex
	 *                Zero based row index.
	 * @param columnIndex
	 *                Zero based column index.
	 */
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (rows == null) return;
		if (rowIndex >= rows.size()) return;
		
		PasswordFileEntry entry = (PasswordFileEntry) rows.get(rowIndex);
		
		switch (columnIndex) {
			case 0:
			// Only column 0 is written. The value must be non-null and the row must hold a
			// PasswordFileEntry.
			entry.setId(value.toString());
			break;
		}
	}
	
	/**
	 * Obtains the value at a specified row and column.
	 * 
	 * @param rowIndex
	 *                Requested row.
	 * @param columnIndex
	 *                Requested column.
	 * 
	 * @return The value at the specified cell
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rows == null) return null;
		if (rowIndex < 0 || rowIndex >= rows.size()) return null;
		
		switch (columnIndex) {
			case 0:
			// Appending an empty string turns a null id or user name into the text "null".
			return ((PasswordFileEntry) rows.elementAt(rowIndex)).getId() + "";
			
			case 1:
			return ((PasswordFileEntry) rows.elementAt(rowIndex)).getUserName() + "";
			
			default:
			return null;
		}
	}
}
