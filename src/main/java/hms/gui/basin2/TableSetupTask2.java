/*
 * Runnable that builds and shows a GrainScaleBase frame's editing table. After setupFrame it holds
 * suspended true, creates a DataTable from getRows and from the column names cached for the
 * basin's unit system, and gives columns 1 to 5 a text-field editor and renderer each. Column 0
 * stays read-only, rows can't be inserted, deleted or appended, and every column gets the same
 * width limits. The table is then wrapped in a scroll pane, laid out and shown, and suspended is
 * cleared last.
 */
package hms.gui.basin2;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class TableSetupTask2 implements Runnable {
    /**
     * Frame that receives the table, its layout and the suspended flag.
     */
    final hms.gui.basin2.GrainScaleBase owner;
    /**
     * Frame passed as the first argument of the DataTable constructor.
     */
    private final hms.gui.basin2.GrainScaleBase frame;

    TableSetupTask2(hms.gui.basin2.GrainScaleBase owner, hms.gui.basin2.GrainScaleBase frame)
    {
        this.owner = owner;
        this.frame = frame;
        return;
    }

    @Override
    public void run()
    {
        this.owner.setupFrame();
        // suspended stays true until the end, so handlers that check it ignore events fired during
        // setup.
        this.owner.suspended = true;
        Object[][] data = this.owner.getRows();
        // The getColumn calls below use indices 0 to 5, so the column names must give at least six
        // columns.
        this.owner.table = new hms.gui.table.DataTable(this.frame, data, this.owner.cachePanelColumnNames(this.owner.basin.getUnitSystem()));
        // Each editable column gets its own text field, so no editor component is shared between
        // columns.
        hms.gui.editor.ModifiableTextField field1 = new hms.gui.editor.ModifiableTextField();
        hms.gui.editor.ModifiableTextField field2 = new hms.gui.editor.ModifiableTextField();
        hms.gui.editor.ModifiableTextField field3 = new hms.gui.editor.ModifiableTextField();
        hms.gui.editor.ModifiableTextField field4 = new hms.gui.editor.ModifiableTextField();
        hms.gui.editor.ModifiableTextField field5 = new hms.gui.editor.ModifiableTextField();
        TableColumn column1 = this.owner.table.getColumnModel().getColumn(1);
        column1.setCellEditor(new hms.gui.editor.DelegatingCellEditor(field1));
        column1.setCellRenderer(new hms.gui.table.CellRenderer());
        TableColumn column2 = this.owner.table.getColumnModel().getColumn(2);
        column2.setCellEditor(new hms.gui.editor.DelegatingCellEditor(field2));
        column2.setCellRenderer(new hms.gui.table.CellRenderer());
        TableColumn column3 = this.owner.table.getColumnModel().getColumn(3);
        column3.setCellEditor(new hms.gui.editor.DelegatingCellEditor(field3));
        column3.setCellRenderer(new hms.gui.table.CellRenderer());
        TableColumn column4 = this.owner.table.getColumnModel().getColumn(4);
        column4.setCellEditor(new hms.gui.editor.DelegatingCellEditor(field4));
        column4.setCellRenderer(new hms.gui.table.CellRenderer());
        TableColumn column5 = this.owner.table.getColumnModel().getColumn(5);
        column5.setCellEditor(new hms.gui.editor.DelegatingCellEditor(field5));
        column5.setCellRenderer(new hms.gui.table.CellRenderer());
        this.owner.table.configureColumns();
        this.owner.table.setCellSelectionEnabled(true);
        this.owner.table.setColumnEditable(false, 0);
        this.owner.table.setColumnEditable(true, 1);
        this.owner.table.setColumnEditable(true, 2);
        this.owner.table.setColumnEditable(true, 3);
        this.owner.table.setColumnEditable(true, 4);
        this.owner.table.setColumnEditable(true, 5);
        // Row count is fixed; only the cells of columns 1 to 5 can change.
        this.owner.table.setInsertAllowed(false);
        this.owner.table.setDeleteAllowed(false);
        this.owner.table.setAppendAllowed(false);
        // The table starts out marked unchanged before it is refreshed.
        this.owner.table.setModified(false);
        this.owner.refreshTable();
        this.owner.table.setSortColumn(0);
        this.owner.table.setRowHeight(20);
        // first argument is the SwingConstants alignment, second the column
        this.owner.table.setColumnAlignment(10, 0);
        // Every column gets a minimum width of 100, a preferred width of 110 and a maximum of 135.
        this.owner.table.setColumnMinWidth(0, 100);
        this.owner.table.setColumnPreferredWidth(0, 110);
        this.owner.table.setColumnMaxWidth(0, 135);
        this.owner.table.setColumnAlignment(11, 1);
        this.owner.table.setColumnMinWidth(1, 100);
        this.owner.table.setColumnPreferredWidth(1, 110);
        this.owner.table.setColumnMaxWidth(1, 135);
        this.owner.table.setColumnAlignment(11, 2);
        this.owner.table.setColumnMinWidth(2, 100);
        this.owner.table.setColumnPreferredWidth(2, 110);
        this.owner.table.setColumnMaxWidth(2, 135);
        this.owner.table.setColumnAlignment(11, 3);
        this.owner.table.setColumnMinWidth(3, 100);
        this.owner.table.setColumnPreferredWidth(3, 110);
        this.owner.table.setColumnMaxWidth(3, 135);
        this.owner.table.setColumnAlignment(11, 4);
        this.owner.table.setColumnMinWidth(4, 100);
        this.owner.table.setColumnPreferredWidth(4, 110);
        this.owner.table.setColumnMaxWidth(4, 135);
        this.owner.table.setColumnAlignment(11, 5);
        this.owner.table.setColumnMinWidth(5, 100);
        this.owner.table.setColumnPreferredWidth(5, 110);
        this.owner.table.setColumnMaxWidth(5, 135);
        JScrollPane pane = new JScrollPane(this.owner.table);
        // With auto-resize off, columns keep
        // their widths and the horizontal bar appears when they exceed the view.
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        this.owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        pane.setBorder(new EmptyBorder(1, 1, 1, 1));
        this.owner.buildLayout(pane);
        this.owner.setVisible(true);
        // Cleared only after the frame is visible, so events raised during layout and display are
        // still ignored.
        this.owner.suspended = false;
        return;
    }
}
