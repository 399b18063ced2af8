package rma.awt.table;

/**
 * How a table is written as text: the delimiter between cells (or fixed width columns), quotes
 * around text, the column and row headers, grid lines and a title.
 */
public class TableExportOptions
{
	public char delimiter = '\t';
	public boolean fixedWidthCols = false;
	public boolean quotedStrings = false;
	public boolean columnHeader = true;
	public boolean rowHeader = false;
	public boolean gridLines = false;
	public String title = null;
}
