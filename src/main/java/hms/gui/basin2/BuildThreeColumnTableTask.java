/*
 * Builds and shows the SCSCNDialog's table, with a read-only label column and three editable text
 * columns. run follows the same sequence as the four-column builder. setupFrame comes first, then
 * the DataTable from getRows and the unit-system column names, then per-column editors and
 * renderers and sizing. Finally a scroll pane is passed to dialog.buildLayout and setVisible is
 * called.
 */
package hms.gui.basin2;

import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class BuildThreeColumnTableTask implements Runnable {

    final SCSCNDialog dialog;
	/**
	 * Only handed to the DataTable constructor.
	 */
	private final SCSCNDialog host;

    BuildThreeColumnTableTask(SCSCNDialog dialog, SCSCNDialog host) {
        super();
		this.dialog = dialog;
        this.host = host;
    }

    @Override
    public void run() {
        dialog.setupFrame();
        // suspended is set before the table is created and stays true until after the dialog is
        // made visible.
        dialog.suspended = true;
        Object rows[][] = dialog.getRows();
        dialog.table = new DataTable(host, rows, dialog.getColumnNames(dialog.basin.getUnitSystem()));
        // One ModifiableTextField per editable column, each wrapped in its own
        // DelegatingCellEditor.
        ModifiableTextField field1 = new ModifiableTextField();
        ModifiableTextField field2 = new ModifiableTextField();
        ModifiableTextField field3 = new ModifiableTextField();
        TableColumn column1 = dialog.table.getColumnModel().getColumn(1);
        column1.setCellEditor(new DelegatingCellEditor(field1));
        column1.setCellRenderer(new CellRenderer());
        TableColumn column2 = dialog.table.getColumnModel().getColumn(2);
        column2.setCellEditor(new DelegatingCellEditor(field2));
        column2.setCellRenderer(new CellRenderer());
        TableColumn column3 = dialog.table.getColumnModel().getColumn(3);
        column3.setCellEditor(new DelegatingCellEditor(field3));
        column3.setCellRenderer(new CellRenderer());
        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        // Column 0 holds row labels and cannot be edited; columns 1 to 3 can.
        dialog.table.setColumnEditable(false, 0);
        dialog.table.setColumnEditable(true, 1);
        dialog.table.setColumnEditable(true, 2);
        dialog.table.setColumnEditable(true, 3);
        dialog.table.setSortable(false);
        dialog.table.setReorderable(false);
        dialog.table.setResizable(false);
        dialog.table.refresh();
        // table.refresh runs before dialog.refreshTable, and both run after dialog.table has been
        // assigned and configured.
        dialog.refreshTable();
        dialog.table.setSortColumn(0);
        dialog.table.setRowHeight(20);
        // Column 0 gets a first size argument of 10, and the loop gives columns 1 to 3 a value of
        // 11, all with sizes 100, 110 and 135.
        dialog.table.setColumnSizes(10, 0, 100, 110, 135);
        for (int col = 1; col <= 3; col++)
            dialog.table.setColumnSizes(11, col, 100, 110, 135);
        JScrollPane scrollPane = new JScrollPane(dialog.table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        dialog.buildLayout(scrollPane);
        dialog.setVisible(true);
        dialog.suspended = false;
    }
}
