/*
 * Supplies a table's row values as a vector and single cells as text.
 */
package hms.gui.table;

import java.util.Vector;

public interface TableDataProvider {

	public Vector getRowValues(int rowToGet);

	public String getCellText(int row, int col);
}
