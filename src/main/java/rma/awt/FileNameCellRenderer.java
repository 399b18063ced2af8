package rma.awt;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import rma.util.RMAIO;

/**
 * Shows a path cell as its file name, with the whole path as the tool tip.
 */
public class FileNameCellRenderer extends DefaultTableCellRenderer
{
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
		boolean hasFocus, int row, int column)
	{
		String path = value == null ? "" : value.toString();
		super.getTableCellRendererComponent(table, RMAIO.getFileFromPath(path), isSelected, hasFocus, row, column);
		setToolTipText(path.length() > 0 ? path : null);
		return this;
	}
}
