/*
 * Builds and shows a recession table dialog on the event thread. It sets up the frame, builds a
 * DataTable from the dialog's rows and headers, gives columns 1 through 9 their own text field
 * editor and a renderer, then sets editability, sizes and scrolling before making the dialog
 * visible. The dialog's beforeRefresh runs after the first table refresh, so its per-cell locks
 * sit on top of the column-wide editable flags.
 */
package hms.gui.basin2;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class RecessionTableSetup implements Runnable
{

    /**
     * dialog receives the new table and layout, while parent is passed only to the DataTable
     * constructor.
     */
    RecessionTableSetup(RecessionDialogBase dialog, RecessionDialogBase parent)
    {
        this.dialog = dialog;
        this.parent = parent;
    }

    public void run()
    {
        // The frame is set up before the table is built, so buildLayout later has a frame to place
        // the scroll pane in.
        dialog.setupFrame();
        // suspended stays true until the scroll pane is added, so selection handlers that check it
        // ignore events raised while rows, editors and styles are set up.
        dialog.suspended = true;
        Object rows[][] = dialog.getRows();
        dialog.table = new DataTable(parent, rows, dialog.buildHeaders(dialog.basin.getUnitSystem()));
        // Each column gets its own ModifiableTextField, so no two columns share one editor
        // component.
        ModifiableTextField field1 = new ModifiableTextField();
        ModifiableTextField field2 = new ModifiableTextField();
        ModifiableTextField field3 = new ModifiableTextField();
        ModifiableTextField field4 = new ModifiableTextField();
        ModifiableTextField field5 = new ModifiableTextField();
        ModifiableTextField field6 = new ModifiableTextField();
        ModifiableTextField field7 = new ModifiableTextField();
        ModifiableTextField field8 = new ModifiableTextField();
        ModifiableTextField field9 = new ModifiableTextField();
        TableColumn column1 = dialog.table.getColumnModel().getColumn(1);
        column1.setCellEditor(new DelegatingCellEditor(field1));
        column1.setCellRenderer(new CellRenderer());
        TableColumn column2 = dialog.table.getColumnModel().getColumn(2);
        column2.setCellEditor(new DelegatingCellEditor(field2));
        column2.setCellRenderer(new CellRenderer());
        TableColumn column3 = dialog.table.getColumnModel().getColumn(3);
        column3.setCellEditor(new DelegatingCellEditor(field3));
        column3.setCellRenderer(new CellRenderer());
        TableColumn column4 = dialog.table.getColumnModel().getColumn(4);
        column4.setCellEditor(new DelegatingCellEditor(field4));
        column4.setCellRenderer(new CellRenderer());
        TableColumn column5 = dialog.table.getColumnModel().getColumn(5);
        column5.setCellEditor(new DelegatingCellEditor(field5));
        column5.setCellRenderer(new CellRenderer());
        TableColumn column6 = dialog.table.getColumnModel().getColumn(6);
        column6.setCellEditor(new DelegatingCellEditor(field6));
        column6.setCellRenderer(new CellRenderer());
        TableColumn column7 = dialog.table.getColumnModel().getColumn(7);
        column7.setCellEditor(new DelegatingCellEditor(field7));
        column7.setCellRenderer(new CellRenderer());
        TableColumn column8 = dialog.table.getColumnModel().getColumn(8);
        column8.setCellEditor(new DelegatingCellEditor(field8));
        column8.setCellRenderer(new CellRenderer());
        TableColumn column9 = dialog.table.getColumnModel().getColumn(9);
        column9.setCellEditor(new DelegatingCellEditor(field9));
        column9.setCellRenderer(new CellRenderer());
        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        // Column 0 holds subbasin names and stays read-only, and every other column is made
        // editable as a whole; single cells are locked afterwards by beforeRefresh.
        dialog.table.setColumnEditable(false, 0);
        dialog.table.setColumnEditable(true, 1);
        dialog.table.setColumnEditable(true, 2);
        dialog.table.setColumnEditable(true, 3);
        dialog.table.setColumnEditable(true, 4);
        dialog.table.setColumnEditable(true, 5);
        dialog.table.setColumnEditable(true, 6);
        dialog.table.setColumnEditable(true, 7);
        dialog.table.setColumnEditable(true, 8);
        dialog.table.setColumnEditable(true, 9);
        dialog.table.setReorderable(false);
        dialog.table.setResizable(false);
        dialog.table.setSortable(false);
        // The refresh comes before beforeRefresh, so the per-cell locks apply to the rows already
        // loaded into the model.
        dialog.table.refresh();
        dialog.beforeRefresh();
        dialog.table.setFrozenColumnCount(0);
        dialog.table.setRowHeight(20);
        // Column 0 gets its own size call, and the loop gives columns 1 through 9 the same
        // minimum, preferred and maximum widths.
        dialog.table.setColumnSizes(10, 0, 100, 110, 135);
        for (int col = 1; col <= 9; col++)
            dialog.table.setColumnSizes(11, col, 100, 110, 135);
        JScrollPane scrollPane = new JScrollPane(dialog.table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Auto-resize is off, so the per-column widths hold and the horizontal bar appears
        // when they exceed the view.
        dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The dialog places the scroll pane in its layout; suspended is cleared only after that,
        // just before the dialog is shown.
        dialog.buildLayout(scrollPane);
        dialog.suspended = false;
        dialog.setVisible(true);
    }

    /**
     * Package-visible, unlike parent.
     */
    final RecessionDialogBase dialog;
    private final RecessionDialogBase parent;
}
