package hec.dssgui.excel;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import jxl.Cell;
import jxl.CellType;
import jxl.DateCell;
import jxl.Sheet;
import jxl.format.CellFormat;
import jxl.format.Font;
import jxl.format.UnderlineStyle;

import rma.awt.AbstractRmaTableModel;

/**
*
* Overridden AbstractTableModel for use with ExcelTable
* The worksheet is held in a model and a table is constructed around it
*
*/
public class ExcelTableModel extends AbstractRmaTableModel {
	private Sheet sheet;
	private int rowCount, columnCount;
	private StringBuffer htmlBuffer = new StringBuffer();
	/** formatter to convert excel dates into strings */
	protected TimeZone gmtZone = TimeZone.getTimeZone("GMT");
	protected SimpleDateFormat format = new SimpleDateFormat("ddMMMyyyy HHmm");
	
	/**
	 * Table column 0 holds the 1-based row numbers. Table column c shows sheet column c-1.
	 */
	public ExcelTableModel(Sheet sheet) {
		super();
		this.sheet = sheet;
		columnCount = sheet.getColumns();
		rowCount = this.sheet.getRows();
		// One more name than sheet columns. The blank first name belongs to the row number column.
		this.m_columnNames = new String[columnCount+1];
		m_columnNames[0] = " ";
		for(int i=1;i<columnCount+1;i++)
			m_columnNames[i] = convertToLetter(i);
		format.setTimeZone(gmtZone);
	}

	/**
	 * Returns the Excel column letter(s) for a 1 based column number:
	 * one letter for columns up to 26, two letters above that.
	 */
	public static  String convertToLetter(int i){
		// The input is 1-based. Examples: 1 gives "A", 26 gives "Z", 27 gives "AA", 52 gives "AZ",
		// 53 gives "BA". Results only stay within A..Z up to 702 ("ZZ").
		int j = 0,k=0;
		double l = (double)i;
		String column = "";
		char u , s;
		if(l/26.>1) //two column letter header
		{
			j += 64+(int)((l-1)/26);
			k += 65+(int)((l-1)%26);
		}else
			j += (int)(64.+l);

			u = (char)j;
			s = (char)k;

		if (k > 0)
			column += String.valueOf(u)+String.valueOf(s) ; //two letter headers
		else
			column += String.valueOf(u); //one letter headers
		return column;
    }

	public int getRowCount() {
		return rowCount;
	}

	public Object getValueAt(int row, int column) {
		if(row < 0 || row >= getRowCount() || column < 0 || column >= getColumnCount())
			return null;
	
		// The row number column shows the 1-based row.
		if(column == 0)
			return String.valueOf(row+1);

		Sheet sheet = this.sheet;
		--column;
		Cell cell = sheet.getCell(column , row);
		CellFormat cellFormat = cell.getCellFormat();
		if(cellFormat != null) {
			// One buffer is shared by all calls, so this method must not run on two threads at
			// once.
			htmlBuffer.setLength(0);
			htmlBuffer.append("<html>");
			Font font = cellFormat.getFont();
			//bold
			int style = 0;
			if(font.getBoldWeight() >= 0)
				style |= 1;
			//italic
			if(font.isItalic()) {
				htmlBuffer.append("<i>");
				style = (style & 2);
			}
			//underline
			UnderlineStyle underlineStyle = font.getUnderlineStyle();
			if(underlineStyle != null && underlineStyle.getValue() > 0)
				htmlBuffer.append("<u>");
			
			htmlBuffer.append("<Font Face=\""+font.getName()+"\">");
			// Integer division of the point size, e.g. 10 points gives Size=3 and 11 points also
			// gives 3.
			htmlBuffer.append("<Font Size="+(font.getPointSize()/3)+">");

			htmlBuffer.append(escapeHtml(getCellContents(cell)));
			htmlBuffer.append("</html>");
			// substring returns a new String, so the buffer can be cleared on the next call.
			return htmlBuffer.substring(0);
		}
			 return getCellContents(cell);
	}

	private static String escapeHtml(String text) {
		if(text == null)
			return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public String getCellContents(Cell cell) {
		CellType cellType = cell.getType();
		// Date cells use the GMT formatter, matching ExcelTable.
		if(cellType == CellType.DATE) {
			DateCell dateCell = (DateCell)cell;
			//convert date cell to a string
			return format.format(dateCell.getDate());
		} else {
			return cell.getContents();
		}
	}

	/**
	*  The tables are only for viewing at this time so no cells are editable.
	*  
	*  @return false always
	*/
	@Override
	public boolean isCellEditable(int row,int col) {
		return false;
	}

	public Cell getCell(int row, int col) {
		// Takes the table column, so sheet column col-1. Column 0 must not be passed.
		return sheet.getCell(col - 1, row);
	}

}
