/*
 * Runs the same build sequence as BuildCompactTableTask, but for a TableDialogBase whose headers
 * come from channelColumnNames. Column 0 is sized through separate alignment and width calls (100,
 * 110, 135), and columns 1 and 2 both get setColumnSizes(11, …, 120, 130, 155). The result is
 * stored in dialog.table, where SetColumnsTask and refresh tasks later find it.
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

final class BuildTableTask implements Runnable {

    final TableDialogBase dialog;
    private final TableDialogBase parent;

    BuildTableTask(TableDialogBase tableDialogBase, TableDialogBase parentDialog) {
        dialog = tableDialogBase;
        parent = parentDialog;
    }

    @Override
    public void run() {
        dialog.setupFrame();
        Object rows[][] = dialog.getRows();
        // The headers reflect the basin's unit system at build time. SetColumnsTask later replaces
        // them through channelColumnNames when the unit system changes.
        dialog.table = new DataTable(parent, rows, dialog.channelColumnNames(dialog.basin.getUnitSystem()));

        //column 1
        ModifiableTextField textField = new ModifiableTextField();
        TableColumn column = dialog.table.getColumnModel().getColumn(1);
        column.setCellEditor(new DelegatingCellEditor(textField));

        column.setCellRenderer(new CellRenderer());

        //column 2
        textField = new ModifiableTextField();
        column = dialog.table.getColumnModel().getColumn(2);
        column.setCellEditor(new DelegatingCellEditor(textField));

        column.setCellRenderer(new CellRenderer());

        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        // Column 0 holds the row name and stays read-only, so only columns 1 and 2 accept input.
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
        dialog.table.setColumnAlignment(10, 0);
        dialog.table.setColumnMinWidth(0, 100);
        dialog.table.setColumnPreferredWidth(0, 110);
        dialog.table.setColumnMaxWidth(0, 135);

        // Both value columns get identical sizing, so they line up at the same width.
        dialog.table.setColumnSizes(11, 1, 120, 130, 155);
        dialog.table.setColumnSizes(11, 2, 120, 130, 155);

        JScrollPane scrollPane = new JScrollPane(dialog.table);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Auto-resize is off, so the fixed widths above hold and horizontal scrolling appears when
        // the columns exceed the viewport.
        dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        dialog.buildLayout(scrollPane);

        // Shown last, once the layout contains the scroll pane.
        dialog.setVisible(true);
    }
}
