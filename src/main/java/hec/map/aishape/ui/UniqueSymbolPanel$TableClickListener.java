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
	private final UniqueSymbolPanel this$0;
	private final RmaJTable table;

	UniqueSymbolPanel$TableClickListener(UniqueSymbolPanel panel, RmaJTable table)
	{
		this$0 = panel;
		this.table = table;
	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() < 2) return;
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0) return;
		Color c = JColorChooser.showDialog(this$0, "Value Color", (Color) this$0.tableModel.getValueAt(row, 0));
		if (c == null) return;
		this$0.tableModel.setValueAt(c, row, 0);
		this$0.tableModel.fireTableRowsUpdated(row, row);
		RMAUtil.setParentModified(this$0);
	}
}
