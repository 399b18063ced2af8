/*
 * Builds the ModClarkDialog's table on the thread that runs it, then lays out and shows the
 * dialog. It calls setupFrame first, builds rows from getRows, and names the columns for the
 * basin's unit system. Columns 1 and 2 get their own text-field editor and renderer, and column 0
 * stays read-only. Sorting, resizing and reordering are turned off, the sizes are set, the table
 * is wrapped in a scroll pane and passed to buildLayout, and the dialog is made visible last.
 */
package hms.gui.basin2;

import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;

/**
 * SimpleTableBuilder - Builds the two-value parameter table and lays out the
 * dialog.
 */
final class SimpleTableBuilder implements Runnable
{
    final ModClarkDialog owner;
    private final ModClarkDialog source;

    SimpleTableBuilder(ModClarkDialog owner, ModClarkDialog source)
    {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void run()
    {
        // setupFrame runs before the rows are read and the table is assigned, so the rest of the
        // run works on a fresh frame.
        owner.setupFrame();
        Object[][] rows = owner.getRows();
        owner.table = new DataTable(source, rows,
                                    owner.getColNames(owner.basin.getUnitSystem()));

//set the cell editor/renderer for each column
//Text field for all columns
        ModifiableTextField jtext = new ModifiableTextField();
        TableColumn col = owner.table.getColumnModel().getColumn(1);
        // Each editable column gets its own ModifiableTextField, so the two columns never share
        // one editor component.
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

//column 2 editor
        jtext = new ModifiableTextField();
        col = owner.table.getColumnModel().getColumn(2);
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

        //set table defaults
        owner.table.configureColumns();

        //set immutable and user editable columns
        owner.table.setCellSelectionEnabled(true);
        // Column 0 holds the element names and is read-only; only the two value columns can be
        // edited.
        owner.table.setColumnEditable(false, 0);
        owner.table.setColumnEditable(true, 1);
        owner.table.setColumnEditable(true, 2);

        //display an unsortable and unresizable table
        owner.table.setSortable(false);
        owner.table.setResizable(false);
        owner.table.setReorderable(false);
        owner.table.refresh();

        owner.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        owner.table.setRowHeight(20);

        owner.table.setColumnSizes(10, 0, 100, 110, 135);
        owner.table.setColumnSizes(11, 1, 120, 130, 155);
        owner.table.setColumnSizes(11, 2, 120, 130, 155);

        JScrollPane scrollPane = new JScrollPane(owner.table);

        // The pane can shrink to 325 by 160 pixels and prefers 525 by 200 pixels.
        scrollPane.setMinimumSize(new Dimension(325, 160));
        scrollPane.setPreferredSize(new Dimension(525, 200));
        scrollPane.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // With auto-resize off, the columns keep their set widths and the pane scrolls sideways
        // when they are wider than the view.
        owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        owner.buildLayout(scrollPane);
        // The dialog is shown only after buildLayout has placed the scroll pane.
        owner.setVisible(true);
    }
}
