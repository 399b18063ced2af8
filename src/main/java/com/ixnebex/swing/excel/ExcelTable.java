/*
 * Shows a jxl sheet as a read-only Swing table with an extra row-number column 0 in front of the
 * sheet's columns. The constructor wraps the sheet in an ExcelTableModel and sizes rows and
 * columns from the sheet's views. Cell colours and formula tooltips are read back from the model's
 * jxl cells, shifted by one column for the header.
 */
package com.ixnebex.swing.excel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import jxl.Cell;
import jxl.CellView;
import jxl.FormulaCell;
import jxl.Sheet;
import jxl.biff.formula.FormulaException;
import jxl.format.CellFormat;
import jxl.format.Colour;

import rma.awt.RmaJTable;

public class ExcelTable extends RmaJTable {
	private Sheet sheet;
	private ExcelTableModel model;

	public ExcelTable(Component comp, Sheet s) {
		super(comp);
		sheet = s;
		model = new ExcelTableModel(s);
		setModel(model);
		createTable();
	}

	protected void createTable() {
		setHorizontalAlignment(0, 0);
		setAutoRowHeaders(true, 1);
		setRowHeaderEnabled(true);
		setAddRemoveEnabled(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		if (sheet != null) {
			for (int i = 0; i < sheet.getRows(); i++) {
				CellView cv = sheet.getRowView(i);
				if (cv != null) {
					int h;
					// The row view size is divided by 12 to get the row height, e.g. 240 becomes
					// 20.
					h = cv.getSize() / 12;
					setRowHeight(i, h);
				}
			}
		}
		for (int i = 0; i < sheet.getColumns(); i++) {
			CellView cv = sheet.getColumnView(i);
			int w = cv.getSize();
			// Large widths are scaled down by 35, e.g. 3500 becomes 100; a width of 20 or less
			// after this keeps the table's default.
			if (w > 1000) {
				w /= 35;
			}
			if (w > 20) {
				// column 0 is the row header
				setColumnWidth(i + 1, w);
			}
		}
	}

	public String getToolTipText(MouseEvent e) {
		Point p = e.getPoint();
		int c = columnAtPoint(p);
		int r = rowAtPoint(p);
		// The row-number column has no sheet cell, so it gets the default tooltip.
		if (getAutoRowHeaders() && c == 0) {
			return super.getToolTipText(e);
		}
		Cell cell = model.getCell(r, c);
		if (cell instanceof FormulaCell) {
			FormulaCell fc = (FormulaCell) cell;
			try {
				// A formula cell shows its formula text; on a FormulaException, or for any other
				// cell, the default tooltip is used.
				return fc.getFormula();
			} catch (FormulaException ex) {
				System.out.println("FormulaException " + ex);
			}
		}
		return super.getToolTipText(e);
	}

	public Color getCellBackground(int row, int col) {
		if (col == 0) {
			return super.getCellBackground(row, col);
		}
		Cell cell = model.getCell(row, col);
		CellFormat cf = cell.getCellFormat();
		if (cf != null) {
			// The jxl colour is turned into an AWT Color from its default RGB values; a cell
			// without a format keeps the table default.
			Colour c = cf.getBackgroundColour();
			return new Color(c.getDefaultRed(), c.getDefaultGreen(), c
					.getDefaultBlue());
		}
		return super.getCellBackground(row, col);
	}

	public Color getCellForeground(int row, int col) {
		if (col == 0) {
			return super.getCellForeground(row, col);
		}
		Cell cell = model.getCell(row, col);
		CellFormat cf = cell.getCellFormat();
		if (cf != null) {
			// The text colour comes from the cell format's font, not from the format itself.
			Colour c = cf.getFont().getColour();
			return new Color(c.getDefaultRed(), c.getDefaultGreen(), c
					.getDefaultBlue());
		}
		return super.getCellForeground(row, col);
	}

	public boolean isEditable() {
		return false;
	}
	
	public String getSelectedRangeString() {
		StringBuffer stb = new StringBuffer();
		int cols[] = getSelectedColumns();
		int rows[] = getSelectedRows();
		// An empty string is returned when nothing is selected or only the row-number column is.
		if (rows.length==0 || cols.length==0 ||(cols.length==1 && cols[0]==0))
			return stb.toString();
		TableColumnModel model = getColumnModel();
		// Builds first-to-last cell with 1-based rows, e.g. columns 1 to 3 and rows 0 to 4 give
		// "A1..C5" when the headers are letters.
		stb.append(model.getColumn(cols[0]).getHeaderValue());
		stb.append(rows[0]+1);
		stb.append("..");
		stb.append(model.getColumn(cols[cols.length-1]).getHeaderValue());
		stb.append(rows[rows.length-1]+1);
		
		return stb.toString();
	}
	

}
