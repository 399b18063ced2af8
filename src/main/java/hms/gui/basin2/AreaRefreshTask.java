/*
 * Sets up the area editor once: it prepares the frame, builds a DataTable from the editor's rows
 * with column names for the basin's unit system, gives the area column a text-field editor, fixes
 * the table's shape and shows the panel.
 */
package hms.gui.basin2;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Builds the subbasin area table and shows the editor: column 0 the read-only subbasin name,
 * column 1 its editable area.
 */
final class AreaRefreshTask implements Runnable {
	final AreaEditor panel;
	private final AreaEditor owner;

	AreaRefreshTask(AreaEditor editor, AreaEditor owner) {
		this.panel = editor;
		this.owner = owner;
	}

	@Override
	public void run() {
		panel.setupFrame();
		panel.table = new DataTable(owner, panel.getRows(), panel.getColumnNames(panel.basin.getUnitSystem()));
		// Only column 1 gets the delegating text-field editor and the table's cell renderer;
		// column 0 keeps the defaults.
		TableColumn col = panel.table.getColumnModel().getColumn(1);
		col.setCellEditor(new DelegatingCellEditor(new ModifiableTextField()));
		col.setCellRenderer(new hms.gui.table.CellRenderer());
		panel.table.configureColumns();
		panel.table.setCellSelectionEnabled(true);
		panel.table.setColumnEditable(false, 0);
		panel.table.setColumnEditable(true, 1);
		// Insert, delete and sort are turned off, so the rows stay exactly the subbasins that
		// getRows supplied, in the same order.
		panel.table.setInsertAllowed(false);
		panel.table.setDeleteAllowed(false);
		panel.table.setSortable(false);
		panel.table.refresh();
		panel.table.setRowHeight(20);
		panel.table.setColumnSizes(10, 0, 100, 110, 135);
		panel.table.setColumnSizes(11, 1, 90, 100, 125);
		JScrollPane scroll = new JScrollPane(panel.table);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// With auto-resize off, the column widths set above hold, and the horizontal scroll bar
		// appears when they exceed the view.
		panel.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		scroll.setBorder(new EmptyBorder(1, 1, 1, 1));
		panel.buildLayout(scroll);
		panel.setVisible(true);
	}
}
