package hms.gui.basin2;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Runnable that builds the recession table, installs it in the dialog and then shows the dialog,
 * so it should run only once the dialog is otherwise ready.
 */
final class RecessionTableSetup implements Runnable
{

    /**
     * dialog receives the table and its flags; parent is handed to DataTable as the table's owner.
     */
    RecessionTableSetup(RecessionDialogBase dialogbase, RecessionDialogBase recessiondialogbase)
    {
        dialog = dialogbase;
        parent = recessiondialogbase;
    }

    public void run()
    {
        dialog.setupFrame();
        // suspended stays true until the scroll pane is added, so selection handlers that check it
        // ignore events raised while rows, editors and styles are set up.
        dialog.suspended = true;
        Object aobj[][] = dialog.getRows();
        dialog.table = new DataTable(parent, aobj, dialog.buildHeaders(dialog.basin.getUnitSystem()));
        // One text field per value column, so no two columns share an editor component.
        ModifiableTextField modifiabletextfield = new ModifiableTextField();
        ModifiableTextField modifiabletextfield1 = new ModifiableTextField();
        ModifiableTextField modifiabletextfield2 = new ModifiableTextField();
        ModifiableTextField modifiabletextfield3 = new ModifiableTextField();
        ModifiableTextField modifiabletextfield4 = new ModifiableTextField();
        ModifiableTextField modifiabletextfield5 = new ModifiableTextField();
        ModifiableTextField modifiabletextfield6 = new ModifiableTextField();
        ModifiableTextField modifiabletextfield7 = new ModifiableTextField();
        ModifiableTextField modifiabletextfield8 = new ModifiableTextField();
        TableColumn tablecolumn = dialog.table.getColumnModel().getColumn(1);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiabletextfield));
        tablecolumn.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn1 = dialog.table.getColumnModel().getColumn(2);
        tablecolumn1.setCellEditor(new DelegatingCellEditor(modifiabletextfield1));
        tablecolumn1.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn2 = dialog.table.getColumnModel().getColumn(3);
        tablecolumn2.setCellEditor(new DelegatingCellEditor(modifiabletextfield2));
        tablecolumn2.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn3 = dialog.table.getColumnModel().getColumn(4);
        tablecolumn3.setCellEditor(new DelegatingCellEditor(modifiabletextfield3));
        tablecolumn3.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn4 = dialog.table.getColumnModel().getColumn(5);
        tablecolumn4.setCellEditor(new DelegatingCellEditor(modifiabletextfield4));
        tablecolumn4.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn5 = dialog.table.getColumnModel().getColumn(6);
        tablecolumn5.setCellEditor(new DelegatingCellEditor(modifiabletextfield5));
        tablecolumn5.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn6 = dialog.table.getColumnModel().getColumn(7);
        tablecolumn6.setCellEditor(new DelegatingCellEditor(modifiabletextfield6));
        tablecolumn6.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn7 = dialog.table.getColumnModel().getColumn(8);
        tablecolumn7.setCellEditor(new DelegatingCellEditor(modifiabletextfield7));
        tablecolumn7.setCellRenderer(new CellRenderer());
        TableColumn tablecolumn8 = dialog.table.getColumnModel().getColumn(9);
        tablecolumn8.setCellEditor(new DelegatingCellEditor(modifiabletextfield8));
        tablecolumn8.setCellRenderer(new CellRenderer());
        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        // Column 0 holds the subbasin name that rows are looked up by, so it stays read-only.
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
        dialog.table.refresh();
        // Runs after the column-wide editable flags and styles, so its per-row switches between
        // paired value columns take effect on top of them.
        dialog.beforeRefresh();
        dialog.table.setFrozenColumnCount(0);
        dialog.table.setRowHeight(20);
        // The name column uses font size 10 and every value column uses 11. All columns are
        // bounded to widths of 100 to 135, with 110 preferred.
        dialog.table.setColumnSizes(10, 0, 100, 110, 135);
        for (int col = 1; col <= 9; col++)
            dialog.table.setColumnSizes(11, col, 100, 110, 135);
        JScrollPane jscrollpane = new JScrollPane(dialog.table);
        // 30 and 20 are the as-needed policies for the horizontal and vertical scroll bars.
        jscrollpane.setHorizontalScrollBarPolicy(30);
        jscrollpane.setVerticalScrollBarPolicy(20);
        // 0 turns auto-resize off, so the per-column widths hold and the horizontal bar appears
        // when they exceed the view.
        dialog.table.setAutoResizeMode(0);
        jscrollpane.setBorder(new EmptyBorder(1, 1, 1, 1));
        dialog.buildLayout(jscrollpane);
        dialog.suspended = false;
        dialog.setVisible(true);
    }

    final RecessionDialogBase dialog;
    private final RecessionDialogBase parent;
}
