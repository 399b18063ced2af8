/*
 * Builds and shows the editable table of a ClarkDialog. When run, it prepares the frame, fetches
 * its rows and creates a DataTable with headers for the basin's unit system. Columns 1 and 2 get
 * text-field editors and the shared cell renderer, and column 0 stays read-only. Row insert,
 * delete and append are turned off, column widths are set, and the table goes into a scroll pane
 * that the dialog lays out before showing itself.
 */
package hms.gui.basin2;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class InfiltrationTableSetup implements Runnable {
	final ClarkDialog frame;

	private final ClarkDialog parent;

	InfiltrationTableSetup(ClarkDialog frame,
			ClarkDialog parent) {
		this.frame = frame;
		this.parent = parent;
	}

	@Override
	public void run() {

		// Frame setup runs before the rows are read or the table is created.
		frame.setupFrame();
		Object tableData[][] = frame.getRows();
		frame.table = new DataTable(parent, tableData,
				ClarkDialog.getColumnNames(frame, frame.basin
						.getUnitSystem()));

		// Each editable column gets its own text field wrapped in a DelegatingCellEditor, so the
		// two columns do not share one component.
		ModifiableTextField initialField = new ModifiableTextField();
		TableColumn column = frame.table.getColumnModel()
				.getColumn(1);
		column.setCellEditor(new DelegatingCellEditor(initialField));
		column.setCellRenderer(new hms.gui.table.CellRenderer());

		ModifiableTextField maxField = new ModifiableTextField();
		column = frame.table.getColumnModel().getColumn(2);
		column.setCellEditor(new DelegatingCellEditor(maxField));
		column.setCellRenderer(new hms.gui.table.CellRenderer());

		frame.table.configureColumns();
		frame.table.setCellSelectionEnabled(true);
		frame.table.setColumnEditable(false, 0);
		// Only the two value columns accept edits, and the row set stays as getRows returned it.
		frame.table.setColumnEditable(true, 1);
		frame.table.setColumnEditable(true, 2);
		frame.table.setInsertAllowed(false);
		frame.table.setDeleteAllowed(false);
		frame.table.setAppendAllowed(false);
		frame.table.refresh();
		frame.table.setSortColumn(0);
		frame.table.setRowHeight(20);

		frame.table.setColumnAlignment(10, 0);
		frame.table.setColumnMinWidth(0, 100);
		frame.table.setColumnPreferredWidth(0, 110);
		frame.table.setColumnMaxWidth(0, 135);

		// Both value columns use alignment code 11 and a width of 120 to 155, preferring 130,
		// while the name column uses 10 and 100 to 135.
		frame.table.setColumnAlignment(11, 1);
		frame.table.setColumnMinWidth(1, 120);
		frame.table.setColumnPreferredWidth(1, 130);
		frame.table.setColumnMaxWidth(1, 155);

		frame.table.setColumnAlignment(11, 2);
		frame.table.setColumnMinWidth(2, 120);
		frame.table.setColumnPreferredWidth(2, 130);
		frame.table.setColumnMaxWidth(2, 155);

		JScrollPane tableScrollPane = new JScrollPane(frame.table);
		// Both scrollbars appear only as needed. Auto-resize off keeps the widths
		// above and scrolls sideways instead.
		tableScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		frame.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// A one-pixel empty border around the scroll pane.
		tableScrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
		frame.buildLayout(tableScrollPane);
		frame.setVisible(true);
	}
}
