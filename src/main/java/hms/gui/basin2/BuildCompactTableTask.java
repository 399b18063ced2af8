/*
 * Builds and shows the value table of a UserTransformDialog. It stores a new DataTable, made from
 * the dialog's rows and headers, in the dialog's table field. It gives columns 1 and 2 their own
 * text-field editors and the shared renderer, and makes column 0 read-only. It turns off sorting,
 * reordering and resizing and sets column widths. The table is then wrapped in a scroll pane,
 * handed to buildLayout, and the dialog is shown. Every step after the constructor call reads
 * dialog.table, so that assignment must come first.
 */
package hms.gui.basin2;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Does the same as BuildTableTask for a UserTransformDialog, with narrower value columns.
 */
final class BuildCompactTableTask implements Runnable {

	final UserTransformDialog dialog;

    BuildCompactTableTask(UserTransformDialog compactTableDialog, UserTransformDialog parentDialog) {
        dialog = compactTableDialog;
        parent = parentDialog;
    }

    @Override
    public void run() {
        dialog.setupFrame();
        Object rows[][] = dialog.getRows();
        // The table belongs to the dialog, so later tasks reach it through dialog.table. The
        // parent, not the dialog, is DataTable's first argument, and the headers come from
        // UserTransformDialog's static helper for the basin's current unit system.
        dialog.table = new DataTable(parent, rows, UserTransformDialog.getColumnNames(dialog, dialog.basin.getUnitSystem()));

        //column 1
        ModifiableTextField textField = new ModifiableTextField();
        TableColumn column = dialog.table.getColumnModel().getColumn(1);
        // A fresh ModifiableTextField is made for each editable column instead of sharing one
        // component between two editors.
        column.setCellEditor(new DelegatingCellEditor(textField));
        column.setCellRenderer(new CellRenderer());

        //column 2
        textField = new ModifiableTextField();
        column = dialog.table.getColumnModel().getColumn(2);
        column.setCellEditor(new DelegatingCellEditor(textField));

        column.setCellRenderer(new CellRenderer());

        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        dialog.table.setColumnEditable(false, 0);
        dialog.table.setColumnEditable(true, 1);
        dialog.table.setColumnEditable(true, 2);
        dialog.table.setSortable(false);
        dialog.table.setReorderable(false);
        dialog.table.setResizable(false);
        dialog.table.refresh();
        dialog.table.setSortColumn(0);
        dialog.table.setRowHeight(20);

        // These will identify the type of data that each column holds
        //column1
        dialog.table.setColumnSizes(10, 0, 100, 110, 135);

        // Column 1 is set up through separate calls with widths 75, 85 and 110, below the numbers
        // given to column 2 on the next line.
        dialog.table.setColumnAlignment(11, 1);
        dialog.table.setColumnMinWidth(1, 75);
        dialog.table.setColumnPreferredWidth(1, 85);
        dialog.table.setColumnMaxWidth(1, 110);

        dialog.table.setColumnSizes(11, 2, 110, 120, 145);

        JScrollPane scrollPane = new JScrollPane(dialog.table);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // With auto-resize off, the columns keep the widths set above. A table wider than the
        // viewport then brings up the horizontal scroll bar instead of squeezing the columns.
        dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        dialog.buildLayout(scrollPane);

        // Made visible only after buildLayout has placed the scroll pane, so the dialog first
        // appears with its table.
        dialog.setVisible(true);
    }

    /**
     * Passed as DataTable's first argument. It may be the same object as dialog.
     */
    private final UserTransformDialog parent;
}
