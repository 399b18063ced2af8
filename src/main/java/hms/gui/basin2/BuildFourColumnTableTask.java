/*
 * Builds and shows the DeficitConstantFrame's data table, with one read-only label column followed
 * by four editable text columns. run first calls frame.setupFrame. It then creates a DataTable
 * from frame.getRows and the column names for the basin's unit system, and stores it in
 * frame.table. Editors, renderers and sizes are fitted, and the table is wrapped in a scroll pane
 * that goes to frame.buildLayout before the frame is made visible. frame.table is assigned before
 * frame.refreshTable and buildLayout are called.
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

final class BuildFourColumnTableTask implements Runnable {

    final DeficitConstantFrame frame;
	/**
	 * Used only as the first argument of the DataTable constructor; every other call goes through
	 * frame.
	 */
	private final DeficitConstantFrame host;

    BuildFourColumnTableTask(DeficitConstantFrame frame, DeficitConstantFrame host) {
        super();
		this.frame = frame;
        this.host = host;
    }

    @Override
    public void run() {
        frame.setupFrame();
        // suspended stays true while the table is created and filled, and is cleared before the
        // frame is shown.
        frame.suspended = true;
        Object rows[][] = frame.getRows();
        frame.table = new DataTable(host, rows, frame.getColumnNames(frame.basin.getUnitSystem()));
        // Each column gets its own ModifiableTextField inside its own DelegatingCellEditor, so no
        // two columns share one editing component.
        ModifiableTextField field1 = new ModifiableTextField();
        ModifiableTextField field2 = new ModifiableTextField();
        ModifiableTextField field3 = new ModifiableTextField();
        ModifiableTextField field4 = new ModifiableTextField();
        // Only columns 1 to 4 are customised here; column 0 keeps the table's default editor and
        // renderer and is made read-only below.
        TableColumn column1 = frame.table.getColumnModel().getColumn(1);
        column1.setCellEditor(new DelegatingCellEditor(field1));
        column1.setCellRenderer(new CellRenderer());
        TableColumn column2 = frame.table.getColumnModel().getColumn(2);
        column2.setCellEditor(new DelegatingCellEditor(field2));
        column2.setCellRenderer(new CellRenderer());
        TableColumn column3 = frame.table.getColumnModel().getColumn(3);
        column3.setCellEditor(new DelegatingCellEditor(field3));
        column3.setCellRenderer(new CellRenderer());
        TableColumn column4 = frame.table.getColumnModel().getColumn(4);
        column4.setCellEditor(new DelegatingCellEditor(field4));
        column4.setCellRenderer(new CellRenderer());
        frame.table.configureColumns();
        frame.table.setCellSelectionEnabled(true);
        frame.table.setColumnEditable(false, 0);
        frame.table.setColumnEditable(true, 1);
        frame.table.setColumnEditable(true, 2);
        frame.table.setColumnEditable(true, 3);
        frame.table.setColumnEditable(true, 4);
        frame.table.setSortable(false);
        frame.table.setReorderable(false);
        frame.table.setResizable(false);
        frame.table.refresh();
        frame.refreshTable();
        frame.table.setSortColumn(0);
        frame.table.setRowHeight(20);
        // Column 0 is sized with a first argument of 10, and the loop gives columns 1 through 4 a
        // first argument of 11; all five share the sizes 100, 110 and 135.
        frame.table.setColumnSizes(10, 0, 100, 110, 135);
        for (int col = 1; col <= 4; col++)
            frame.table.setColumnSizes(11, col, 100, 110, 135);
        JScrollPane scrollPane = new JScrollPane(frame.table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // With auto-resize off, the table keeps these column widths, and the scroll pane shows its
        // horizontal bar when they exceed the viewport.
        frame.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        frame.buildLayout(scrollPane);
        frame.suspended = false;
        frame.setVisible(true);
    }
}
