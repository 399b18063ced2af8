package hms.gui.basin2;

import hms.gui.editor.ModifiableTextField;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Builds the SCS table: a read-only name column and three editable parameter columns, each with
 * its own text-field editor. It then fills the table, wraps it in a scroll pane and shows the
 * dialog.
 */
final class BuildThreeColumnTableTask implements Runnable {

    final SCSCNDialog dialog;
	private final SCSCNDialog host;

    BuildThreeColumnTableTask(SCSCNDialog scscndialog, SCSCNDialog scscndialog1) {
        super();
		this.dialog = scscndialog;
        host = scscndialog1;
    }

    @Override
    public void run() {
        dialog.setupFrame();
        // suspended is set before the table is created and stays true until after the dialog is
        // made visible.
        dialog.suspended = true;
        Object aobj[][] = dialog.getRows();
        // Header names follow the data cache's current unit system.
        dialog.table = new DataTable(host, aobj, dialog.getColumnNames(dialog.basin.getUnitSystem()));
        ModifiableTextField modifiabletextfield = new ModifiableTextField();
        ModifiableTextField modifiabletextfield1 = new ModifiableTextField();
        ModifiableTextField modifiabletextfield2 = new ModifiableTextField();
        // Each column gets its own text field, so editors are never shared between columns.
        TableColumn tablecolumn = dialog.table.getColumnModel().getColumn(1);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiabletextfield));
        tablecolumn.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn1 = dialog.table.getColumnModel().getColumn(2);
        tablecolumn1.setCellEditor(new DelegatingCellEditor(modifiabletextfield1));
        tablecolumn1.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn2 = dialog.table.getColumnModel().getColumn(3);
        tablecolumn2.setCellEditor(new DelegatingCellEditor(modifiabletextfield2));
        tablecolumn2.setCellRenderer(new CellRenderer());
        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        dialog.table.setColumnEditable(false, 0);
        dialog.table.setColumnEditable(true, 1);
        dialog.table.setColumnEditable(true, 2);
        dialog.table.setColumnEditable(true, 3);
        dialog.table.setSortable(false);
        dialog.table.setReorderable(false);
        dialog.table.setResizable(false);
        dialog.table.refresh();
        // The table is filled from the model before fonts and widths are set.
        dialog.refreshTable();
        dialog.table.setSortColumn(0);
        dialog.table.setRowHeight(20);
        dialog.table.setColumnSizes(10, 0, 100, 110, 135);
        for (int col = 1; col <= 3; col++)
            dialog.table.setColumnSizes(11, col, 100, 110, 135);
        JScrollPane jscrollpane = new JScrollPane(dialog.table);
        // 30 and 20 are the Swing as-needed policies for horizontal and vertical scroll bars.
        jscrollpane.setHorizontalScrollBarPolicy(30);
        jscrollpane.setVerticalScrollBarPolicy(20);
        // Auto-resize off keeps columns between 100 and 135 pixels, so the horizontal bar scrolls
        // instead of shrinking them.
        dialog.table.setAutoResizeMode(0);
        jscrollpane.setBorder(new EmptyBorder(1, 1, 1, 1));
        dialog.buildLayout(jscrollpane);
        dialog.setVisible(true);
        dialog.suspended = false;
    }
}
