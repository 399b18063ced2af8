package rma.awt.table;

/**
 * A table or header UI that paints for printing with the given print settings.
 */
public interface PrintUI
{
	public void setProperties(TablePrintProperties properties);
}
