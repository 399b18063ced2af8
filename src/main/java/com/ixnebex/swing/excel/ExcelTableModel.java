/*
 * Table model over a jxl sheet in which column 0 holds 1-based row numbers, and columns 1 up to
 * the sheet's column count map to sheet columns 0 onward, headed by spreadsheet-style letters.
 * Cells with a format are returned as HTML strings carrying bold, italic, underline, font face and
 * size.
 */
package com.ixnebex.swing.excel;

import jxl.Cell;
import jxl.Sheet;
import jxl.format.CellFormat;
import jxl.format.Font;
import jxl.format.UnderlineStyle;

import rma.awt.AbstractRmaTableModel;

public class ExcelTableModel extends AbstractRmaTableModel {
	private Sheet sheet;

	private int rowCount;

	private int colCount;

    private StringBuffer stbf = new StringBuffer();

	public ExcelTableModel(Sheet s){
		this.sheet = s;
		colCount = sheet.getColumns();
		rowCount = s.getRows();
		
		m_columnNames = new String[colCount+1];
		m_columnNames[0] = " ";
		for (int i=1; i<colCount+1; i++) {
			m_columnNames[i] = convertToLetter(i);
		}
	}
	
	public static String convertToLetter(int i) {
		int t = 0;
		int r = 0;
		double d = i;
		String res = "";
		// Up to 26 gives one letter, 64 + i, so 1 is 'A' and 26 is 'Z'; above that two letters,
		// e.g. 27 gives "AA" and 52 gives "AZ".
		if ((d)/26 > 1) {
			// two letters; 1-based so that multiples of 26 end in 'Z'
			t += 64 + (int)(d-1)/26;
			r += 64 + (int)(d-1)%26 + 1;
		} else {
			t += 64 + d;
		}
		char tc = (char)t;
		char rc = (char)r;
		if (r > 0)
			res = tc+""+rc;
		else
			res = tc+"";
		return res;
	}

	public int getRowCount(){
		return rowCount;
	}
	
	
	public Object getValueAt(int row, int col) {
		if (row < 0 || row >= getRowCount() || col < 0 || col >= getColumnCount())
			return null;
		if (col == 0) {
			return String.valueOf(row + 1);
		}
		// Drops the row-number column so col is a sheet index; jxl takes the column before the
		// row.
		col--;
		Cell cell = sheet.getCell(col,row);
		CellFormat cf = cell.getCellFormat();
		if (cf != null) {
            // The buffer is shared across calls and reset here; substring returns a new String
            // each time.
            stbf.setLength(0);
            stbf.append("<html>");
			Font f = cf.getFont();
            if (f.getBoldWeight()>400)
            	stbf.append("<b>");
			if (f.isItalic())
				stbf.append("<i>");
			UnderlineStyle unds = f.getUnderlineStyle();
			if (unds!=null && unds.getValue() > 0)
				stbf.append("<u>");
			stbf.append("<Font Face=\"" + f.getName() + "\">");
			// The point size is divided by 4 for the HTML size, e.g. 40 gives size 4.
			stbf.append("<Font Size=" + f.getPointSize()/4 + ">");
			// "&" is escaped first so the entities added for "<" and ">" are not escaped again.
			stbf.append(cell.getContents().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			stbf.append("</html>");
            return stbf.substring(0);
		}
		return cell.getContents();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Takes a table column, so table column 1 is sheet column 0.
	 */
	public Cell getCell(int row, int col) {
		return sheet.getCell(col-1, row);
	}

}
