package hec.dssgui.excel;

import hec.heclib.util.HecTime;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import jxl.Cell;
import jxl.CellView;
import jxl.DateCell;
import jxl.FormulaCell;
import jxl.Sheet;
import jxl.biff.formula.FormulaException;
import jxl.format.CellFormat;
import jxl.format.Colour;

import rma.awt.RmaJTable;
import rma.util.RMAConst;
import rma.util.RMAIO;

/**
*  Display an Excel Worksheet in a table format
* The first column holds the row numbers
* This is an attempt to display the worksheet more like a spreadsheet
*/
public class ExcelTable extends RmaJTable {
	private Sheet sheet;
	private ExcelTableModel tableModel;
	/** formatter to convert excel dates into strings */
	protected TimeZone gmtZone = TimeZone.getTimeZone("GMT");
	/**
	 * Dates are formatted in GMT, so the local time zone does not shift the cell values. The
	 * formatter is set to GMT in the constructor before first use.
	 */
	protected SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm");
	
	public ExcelTable(Component parent, Sheet sheet) {
		super(parent);
		this.sheet = sheet;

		tableModel = new ExcelTableModel(sheet);
		setModel(tableModel);
		format.setTimeZone(gmtZone);
		createTable(); 
	}

	protected void createTable() {
		// centers cell data
		setHorizontalAlignment(SwingConstants.CENTER,0);

		// row headers hold numbers 1..n
		setAutoRowHeaders(true,1);
		setRowHeaderEnabled(true);
		setAddRemoveEnabled(false);

		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// adjust the row height
		if(sheet != null) {
			for(int row = 0; row < sheet.getRows(); ++row) {
				CellView cellView = sheet.getRowView(row);
				if(cellView != null) {
					// Sheet row view sizes are divided by 12. For example, a size of 300 gives a
					// row 25 pixels high.
					int rowHeight = cellView.getSize();
					if(rowHeight/12 > 0)
						setRowHeight(row,rowHeight/12);
				}
			}
		}

		// change the column size if necessary
		for(int column = 0; column < sheet.getColumns(); ++column) {
			// Sizes above 1000 are divided by 35, e.g. 2560 gives 73. Results of 20 or less keep
			// the default width. column+1 skips the row header column.
			CellView cellView = sheet.getColumnView(column);
			int size = cellView.getSize();
			if(size > 1000)
				size = (size/35); 
			if(size > 20)
				setColumnWidth(column+1, size);
		}
	}

	/**
	 * Some cells have embedded excel formulas
	 *
	 * @param event
	 * @return String formula associated with cell
	 */
	public String getToolTipText(MouseEvent event) {
		Point point = event.getPoint();
		int col = columnAtPoint(point);
		int row = rowAtPoint(point);
		//row header tooltip
		if(getAutoRowHeaders() && col == 0)
			return super.getToolTipText(event);

		// The model's getCell subtracts one from col, because table column 0 holds the row
		// numbers.
		Cell cell = tableModel.getCell(row, col);
		if(cell instanceof FormulaCell) {
			FormulaCell formulaCell = (FormulaCell)cell;
			try {
				return formulaCell.getFormula();
			} catch(FormulaException ex) {
				System.out.println("FormulaException "+ex);
			}
		}
		return super.getToolTipText(event);
	}

	/**
	 * The in memory copy of excel has color information for each visible cell
	 * @param row row to access
	 * @param col column to access
	 * @return Color associated with cell
	 */
	public Color getCellBackground(int row, int col) {
		//row header background
		if(col == 0)
			return super.getCellBackground(row, col);

		Cell cell = tableModel.getCell(row, col);
		// Cells without a format keep the table's default background.
		CellFormat cellFormat = cell.getCellFormat();
		if(cellFormat != null) {
			Colour colour = cellFormat.getBackgroundColour();
			return new Color(
				colour.getDefaultRed(), colour.getDefaultGreen(), colour.getDefaultBlue());
		}
		return super.getCellBackground(row, col);
	}

	/**
	 * Gets the color associated with the font in the cell.
	 * Uses the default foreground if no format information
	 *
	 * @param row row to access
	 * @param col column to access
	 * @return Color associated with cell
	 */
	public Color getCellForeground(int row, int col) {
		//row header foreground
		if(col == 0)
			return super.getCellForeground(row, col);

		Cell cell = tableModel.getCell(row, col);
		CellFormat cellFormat = cell.getCellFormat();
		if(cellFormat != null) {
			Colour colour = cellFormat.getFont().getColour();
			return new Color(
				colour.getDefaultRed(), colour.getDefaultGreen(), colour.getDefaultBlue());

		}
		return super.getCellForeground(row, col);
	}

	public boolean isEditable() {
		return false;
	}

	/**
		Return the selected range in excel format (A1..F35)
		Catches case where user selects entire range via
		upper left corner button.
	*/
	public String getSelectedRangeString() {
		StringBuffer sb = new StringBuffer();
		int[] columns = getSelectedColumns();
		// An empty string is returned when nothing is selected, or when only the row header column
		// is selected.
		int[] rows = getSelectedRows();
		//if nothing selected or row or columns headers selected
		if(rows.length == 0 || columns.length == 0 || (columns.length == 1 && columns[0] == 0))
			return sb.toString();

		// The headers are column letters. For example, table rows 0..19 with columns 1..7 give
		// "A1..G20".
		TableColumnModel columnModel = getColumnModel();
		//first column
		sb.append(columnModel.getColumn(columns[0]).getHeaderValue());
		//first row - 1 based not 0
		sb.append(rows[0]+1);
		//morph drag into a ..
		sb.append("..");
		//last column
		sb.append(columnModel.getColumn(columns[columns.length-1]).getHeaderValue());
		//last row -  1 based not 0
		sb.append(rows[rows.length-1]+1);
		return sb.toString();
	}

	/**
		Selects the cells within the range names in the table.
		
		@param range Excel style range string
	*/
	public void setSelectedRangeString(String range) {
		// An empty or null range only clears the selection.
		if(range == null || range.length() == 0) {
			clearSelection();
			return;
		}
		String first = RMAIO.getType(range, "..");
		String last = RMAIO.getParam(range, "..");
		int firstColumn = findColumnIndex(first);
		int firstRow = parseRowIndex(first);
		int lastColumn = findColumnIndex(last);
		int lastRow = parseRowIndex(last);
		// If any part fails to parse, the selection is left unchanged. Otherwise the ranges are
		// added to the existing selection. For example, "B3..D10" selects columns 2..4 and rows
		// 2..9.
		if(firstColumn > -1 && firstRow > -1 && lastColumn > -1 && lastRow > -1) {
			addColumnSelectionInterval(firstColumn, lastColumn);
			addRowSelectionInterval(firstRow, lastRow);
		}
	}

	/**
	* Find the column index that corresponds to the given string
	* The string is compared to the "A, B, C..." and "AA, AB, AC..."
	* @return column index that corresponds to the given string otherwise -1
	*/
	private int findColumnIndex(String letters) {
		if(letters == null || letters.length() == 0)
			return -1;
		char[] chars = letters.toCharArray();
		int i = 0;
		// The loop stops at the first digit. The letters before it must equal a header exactly,
		// and headers are uppercase, so "b3" is not found.
		for(i = 0; i < chars.length; ++i) {
			//remove the numbers at the end of the string used to indicate the row
			if(!(!Character.isDigit(chars[i])))
				break;
		}
		//only the letters at the begining of the string
		String find = letters.substring(0, i);
		TableColumnModel columnModel = getColumnModel();
		for(int index = 0; index < columnModel.getColumnCount(); ++index) {
			if(find.equals(columnModel.getColumn(index).getHeaderValue()))
				return index;
		}
		return -1;
	}

	/**
	* Parse the given string to get the row it represents
	* The rows are 1 based so a positive row is returned minus 1
	* @return the row index from the string given otherwise -1
	*/
	private int parseRowIndex(String letters) {
		if(letters == null || letters.length() == 0)
			return -1;
		char[] chars = letters.toCharArray();
		int i = 0;
		for(i = 0; i < chars.length; ++i) {
			if(!Character.isLetter(chars[i]))
				break;
		}
		// A missing or unparsable number gives -1. A row number of 0 is kept as 0, the same index
		// as row 1.
		int row = RMAIO.parseInt(letters.substring(i),-1);
		if(row > 0)
			row--;
		return row;
	}

	/**
	*  Get the selected data
	* @return List of selected rows of data.  Each row contains a List with the
	* data from that row
	*/
	public List getSelectedData() {
		int[] rows = getSelectedRows();
		int[] columns = getSelectedColumns();
		// The result is one list per selected row, holding cells in selected column order.
		List<List> results = new ArrayList<List>(rows.length);
		for(int i = 0; i < rows.length; ++i) {
			List<Object> row = new ArrayList<Object>(columns.length);
			for(int j = 0; j < columns.length; ++j) {
				//skip the row header column
				if(columns[j] == 0)
					continue;
				Cell cell = tableModel.getCell(rows[i], columns[j]);
				if(cell instanceof DateCell) {
					DateCell dateCell = (DateCell)cell;
					// The date text becomes a HecTime unless it is shorter than 6 characters, in
					// which case the text is kept.
					String dateString = format.format(dateCell.getDate());
					//parse date and time strings into a HecTime
					if(dateString.length() < 6)
						row.add(dateString);
					else {
						HecTime time = new HecTime();
						time.set(dateString);
						row.add(time);
					}
				} else {
					double value = RMAIO.parseDouble(cell.getContents());
					// Contents that parse to a valid number become a Double. Anything else keeps
					// the raw cell text.
					if(RMAConst.isValidValue(value))
						row.add(new Double(value));
					else
						row.add(cell.getContents());
				}
			}
			results.add(row);
		}
		return results;
	}

}
