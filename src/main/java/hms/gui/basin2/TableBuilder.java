/*
 * Builds the RecessionPanel's ten-column parameter table, then lays out and shows the panel.
 * Column 0 is read-only, columns 1 to 7 and 9 use text-field editors, and column 8 uses a combo
 * box listing a no-name entry followed by the sorted names of the temperature time series. The
 * panel's suspended flag is true from the start of the table build until after the panel is shown.
 * The panel is registered as a listener on the table model before the editors and column settings
 * are applied.
 */
package hms.gui.basin2;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;
import hms.model.data.Gage2;
import hms.model.data.NodeComparator;
import hms.model.data.SeriesCategory;

/**
 * TableBuilder - Builds the parameter table and lays out the panel.
 */
final class TableBuilder implements Runnable
{
    final RecessionPanel owner;
    private final RecessionPanel source;

    TableBuilder(RecessionPanel owner, RecessionPanel source)
    {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void run()
    {
        // The old table is cleared first. suspended stays true until the last step of run.
        owner.setupFrame();
        owner.suspended = true;
        Object[][] rows = owner.getRows();
        owner.table = new DataTable(source, rows,
                                    owner.getColNames(owner.basin.getUnitSystem()));

        //add table listener
        ( (EditableTableModel2)owner.table.getModel()).addTableModelListener(source);

        //set the cell editor/renderer for each column
        //Text fields for columns 1 to 7 and 9
        ModifiableTextField jtext = new ModifiableTextField();
        // Each text column gets a new ModifiableTextField, so no two columns share an editor
        // component.
        TableColumn col = owner.table.getColumnModel().getColumn(1);
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

        //column 2 editor
        jtext = new ModifiableTextField();
        col = owner.table.getColumnModel().getColumn(2);
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

        //column 3 editor
        jtext = new ModifiableTextField();
        col = owner.table.getColumnModel().getColumn(3);
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

        //column 4 editor
        jtext = new ModifiableTextField();
        col = owner.table.getColumnModel().getColumn(4);
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

        //column 5 editor
        jtext = new ModifiableTextField();
        col = owner.table.getColumnModel().getColumn(5);
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

        //column 6 editor
        jtext = new ModifiableTextField();
        col = owner.table.getColumnModel().getColumn(6);
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

        //column 7 editor
        jtext = new ModifiableTextField();
        col = owner.table.getColumnModel().getColumn(7);
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

        //column 8 editor, a combo box of sorted time-series names
        Vector options = new Vector();
        // The list returned by DataCache is sorted in place with NodeComparator before the names
        // are copied into the combo options.
        List elements = hms.model.data.DataCache.getTimeSeries(
                            SeriesCategory.TEMPERATURE);
        java.util.Collections.sort(elements, new NodeComparator());
        // The no-name message is always the first option, at index 0, ahead of every series name.
        options.add(Messages.getMessage("Global_SmithParlange_TableNoName"));

        Gage2 gage;
        for(int i = 0; i < elements.size(); i++)
        {
            // Each temperature series is cast to Gage2 to read its name; a series of any other
            // class would throw a ClassCastException.
            gage = (Gage2)elements.get(i);
            options.add(gage.getName());
        }

        ModifiableComboBox mcomb = new ModifiableComboBox();
        DefaultComboBoxModel model = new DefaultComboBoxModel(options);
        mcomb.setModel(model);

        TableColumn aCol = new TableColumn();
        TableColumn tCol = owner.table.getColumnModel().getColumn(8);
        // The same combo box editor serves every row of column 8, so each row chooses from the
        // same list of options.
        tCol.setCellEditor(new DelegatingCellEditor(mcomb));
        tCol.setCellRenderer(new CellRenderer());

        //column 9 editor
        jtext = new ModifiableTextField();
        col = owner.table.getColumnModel().getColumn(9);
        col.setCellEditor(new DelegatingCellEditor(jtext));
        col.setCellRenderer(new CellRenderer());

        //set table defaults
        owner.table.configureColumns();

        //set immutable and user editable columns
        owner.table.setCellSelectionEnabled(true);
        // Only column 0 is read-only; columns 1 to 9 are all editable.
        owner.table.setColumnEditable(false, 0);
        owner.table.setColumnEditable(true, 1);
        owner.table.setColumnEditable(true, 2);
        owner.table.setColumnEditable(true, 3);
        owner.table.setColumnEditable(true, 4);
        owner.table.setColumnEditable(true, 5);
        owner.table.setColumnEditable(true, 6);
        owner.table.setColumnEditable(true, 7);
        owner.table.setColumnEditable(true, 8);
        owner.table.setColumnEditable(true, 9);

        //display an unsortable and unresizable table
        owner.table.setSortable(false);
        owner.table.setResizable(false);
        owner.table.setReorderable(false);
        owner.table.refresh();

        // beforeRefresh is called after the table's own refresh and before the selection and size
        // settings are applied.
        owner.beforeRefresh();

        owner.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        owner.table.setRowHeight(20);

        // Column 0 gets wider size values than the others, and columns 1 to 9 share one set of
        // sizes.
        owner.table.setColumnSizes(10, 0, 100, 135, 180);
        for (int c = 1; c <= 9; c++)
            owner.table.setColumnSizes(11, c, 100, 110, 135);

        JScrollPane scrollPane = new JScrollPane(owner.table);
        scrollPane.setHorizontalScrollBarPolicy(
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // With auto-resize off, the ten columns keep their set widths and the pane scrolls
        // sideways when they overflow the view.
        owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        owner.buildLayout(scrollPane);
        // The panel is shown only after layout, and suspended is cleared last.
        owner.setVisible(true);
        owner.suspended = false;
    }
}
