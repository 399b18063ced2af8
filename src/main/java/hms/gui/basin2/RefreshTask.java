/*
 * Builds the gridded curve number editor's table and then shows the dialog, as a task run on its
 * own. It prepares the frame, creates a DataTable over the dialog's rows and the headers for the
 * basin's unit system with host as its owner, and installs a combo editor in column 1 and text
 * editors in columns 2 and 3. It then fixes editing, sorting and sizing, wraps the table in a
 * scroll pane, lays the dialog out and makes it visible.
 */
package hms.gui.basin2;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Builds the gridded curve number table and shows the editor: the subbasin name, its curve number
 * grid chosen from the project's curve number grids, and the editable ratio and factor.
 */
final class RefreshTask implements Runnable {
	final GriddedCNDialog dialog;
	private final GriddedCNDialog host;

	RefreshTask(GriddedCNDialog dialog, GriddedCNDialog host) {
		this.dialog = dialog;
		this.host = host;
	}

	@Override
	public void run() {
		dialog.setupFrame();
		// The table is stored on the dialog here, so later tasks such as StatusTask can read its
		// model from dialog.table.
		dialog.table = new DataTable(host, dialog.getRows(), dialog.getHeaders(dialog.basin.getUnitSystem()));
		TableColumn column = dialog.table.getColumnModel().getColumn(1);
		column.setCellEditor(new DelegatingCellEditor(new ModifiableComboBox()));
		column.setCellRenderer(new CellRenderer());
		// Columns 2 and 3 hold the ratio and factor; the headers must give at least four columns,
		// or getColumn throws.
		for (int col = 2; col < 4; col++) {
			column = dialog.table.getColumnModel().getColumn(col);
			column.setCellEditor(new DelegatingCellEditor(new ModifiableTextField()));
			column.setCellRenderer(new CellRenderer());
		}
		// The grid choices go into the combo of column 1.
		dialog.currentSourceList();
		dialog.table.configureColumns();
		dialog.table.setCellSelectionEnabled(true);
		// Only the name column is read-only; columns 1 to 3 accept edits.
		dialog.table.setColumnEditable(false, 0);
		for (int col = 1; col < 4; col++)
			dialog.table.setColumnEditable(true, col);
		dialog.table.setSortable(false);
		dialog.table.setReorderable(false);
		dialog.table.setResizable(false);
		dialog.table.refresh();
		dialog.table.setSortColumn(0);
		dialog.table.setRowHeight(20);
		dialog.table.setColumnAlignment(10, 0);
		dialog.table.setColumnAlignment(10, 1);
		// Every column is 100 to 135 wide, preferring 110; with auto resize off, these widths hold
		// and the scroll pane scrolls horizontally when needed.
		for (int col = 0; col < 4; col++) {
			dialog.table.setColumnMinWidth(col, 100);
			dialog.table.setColumnPreferredWidth(col, 110);
			dialog.table.setColumnMaxWidth(col, 135);
		}
		JScrollPane pane = new JScrollPane(dialog.table);
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		pane.setBorder(new EmptyBorder(1, 1, 1, 1));
		dialog.buildLayout(pane);
		dialog.setVisible(true);
	}
}
