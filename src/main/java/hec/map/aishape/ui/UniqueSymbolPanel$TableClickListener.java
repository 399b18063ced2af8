/*
 * A double click on a table row opens a color chooser seeded with the row's column-0 value. A
 * chosen color is written back to the model, the row is redrawn and the parent is marked modified.
 */
package hec.map.aishape.ui;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JColorChooser;

import rma.awt.RmaJTable;
import rma.util.RMAUtil;

/** A double click on a row of the value table chooses that value's color. */
class UniqueSymbolPanel$TableClickListener extends MouseAdapter
{
	private final UniqueSymbolPanel panel;
	private final RmaJTable table;

	UniqueSymbolPanel$TableClickListener(UniqueSymbolPanel panel, RmaJTable table)
	{
		this.panel = panel;
		this.table = table;
	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() < 2) return;
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0) return;
		Color c = JColorChooser.showDialog(panel, "Value Color", (Color) panel.tableModel.getValueAt(row, 0));
		// Cancelling the chooser returns null, which leaves the row and the modified state as they
		// were.
		if (c == null) return;
		panel.tableModel.setValueAt(c, row, 0);
		panel.tableModel.fireTableRowsUpdated(row, row);
		RMAUtil.setParentModified(panel);
	}
}
