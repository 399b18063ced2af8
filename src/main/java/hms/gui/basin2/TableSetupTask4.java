/*
 * Builds and shows the table of a GriddedSmaDialog on the thread that runs it. The steps are: call
 * setupFrame, read the rows, create a DataTable with the column names for the basin's unit system,
 * and build three name lists of grids from DataCache (storage capacity, percolation rate, storage
 * coefficient). It then gives every column from 1 to 17 a text-field or combo-box editor, sets
 * editability and sizes, and places the table in a scroll pane before showing the dialog.
 * owner.table is assigned here, so the editor, sizing and layout steps must come after it is
 * created.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.model.data.DataCache;
import hms.model.data.DataSet;
import hms.model.data.DataSetComparator;
import hms.model.data.ParameterType2;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class TableSetupTask4 implements Runnable
{
    /**
     * The dialog whose rows, column names, basin and layout methods are used; run replaces its
     * table field.
     */
    final GriddedSmaDialog owner;
    /**
     * Used only as the first argument of the DataTable constructor.
     */
    private final GriddedSmaDialog parent;

    TableSetupTask4(GriddedSmaDialog owner, GriddedSmaDialog parent)
    {
        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public void run()
    {
        // owner.table is assigned only further down, so setupFrame and getRows run before the new
        // table exists.
        owner.setupFrame();
        Object[][] data = owner.getRows();

        TableColumn column;

        owner.table = new DataTable(parent, data, owner.getColumnNames(owner.basin.getUnitSystem()));

        // grids

        Vector capacityGrids = new Vector();
        // Each grid list is sorted with DataSetComparator before its names are copied, and the
        // no-name label is added first. Two grids therefore give a list of the label followed by
        // the two names in comparator order.
        List capacities = DataCache.getGrids(ParameterType2.storageCapacity);
        Collections.sort(capacities, new DataSetComparator());
        capacityGrids.add(Messages.getMessage("Global_GriddedSMA_TableNoName"));
        for (int i = 0; i < capacities.size(); ++i)
        {
            DataSet ds = (DataSet) capacities.get(i);
            capacityGrids.add(ds.getName());
        }

        Vector percolationRateGrids = new Vector();
        List percolationRates = DataCache.getGrids(ParameterType2.percolationRate);
        Collections.sort(percolationRates, new DataSetComparator());
        percolationRateGrids.add(Messages.getMessage("Global_GriddedSMA_TableNoName"));
        for (int i = 0; i < percolationRates.size(); ++i)
        {
            DataSet ds = (DataSet) percolationRates.get(i);
            percolationRateGrids.add(ds.getName());
        }

        Vector storageCoeffGrids = new Vector();
        List storageCoeffs = DataCache.getGrids(ParameterType2.storageCoefficient);
        Collections.sort(storageCoeffs, new DataSetComparator());
        storageCoeffGrids.add(Messages.getMessage("Global_GriddedSMA_TableNoName"));
        for (int i = 0; i < storageCoeffs.size(); ++i)
        {
            DataSet ds = (DataSet) storageCoeffs.get(i);
            storageCoeffGrids.add(ds.getName());
        }

        // Columns 1, 3, 6, 10 and 14 get free-text editors. Every other column from 2 to 17 gets a
        // combo box over one of the three lists, and each column gets a new CellRenderer of its
        // own.
        ModifiableTextField tf = new ModifiableTextField();
        column = owner.table.getColumnModel().getColumn(1);
        column.setCellEditor(new DelegatingCellEditor(tf));
        column.setCellRenderer(new CellRenderer());

        ModifiableComboBox cb1 = new ModifiableComboBox();
        // Storage-capacity names back columns 2, 4, 7, 8, 11 and 15, percolation-rate names back
        // columns 5, 9, 12 and 16, and storage-coefficient names back columns 13 and 17.
        cb1.setModel(new DefaultComboBoxModel(capacityGrids));
        column = owner.table.getColumnModel().getColumn(2);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        tf = new ModifiableTextField();
        column = owner.table.getColumnModel().getColumn(3);
        column.setCellEditor(new DelegatingCellEditor(tf));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(capacityGrids));
        column = owner.table.getColumnModel().getColumn(4);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(percolationRateGrids));
        column = owner.table.getColumnModel().getColumn(5);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        tf = new ModifiableTextField();
        column = owner.table.getColumnModel().getColumn(6);
        column.setCellEditor(new DelegatingCellEditor(tf));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(capacityGrids));
        column = owner.table.getColumnModel().getColumn(7);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(capacityGrids));
        column = owner.table.getColumnModel().getColumn(8);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(percolationRateGrids));
        column = owner.table.getColumnModel().getColumn(9);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        tf = new ModifiableTextField();
        column = owner.table.getColumnModel().getColumn(10);
        column.setCellEditor(new DelegatingCellEditor(tf));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(capacityGrids));
        column = owner.table.getColumnModel().getColumn(11);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(percolationRateGrids));
        column = owner.table.getColumnModel().getColumn(12);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(storageCoeffGrids));
        column = owner.table.getColumnModel().getColumn(13);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        tf = new ModifiableTextField();
        column = owner.table.getColumnModel().getColumn(14);
        column.setCellEditor(new DelegatingCellEditor(tf));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(capacityGrids));
        column = owner.table.getColumnModel().getColumn(15);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(percolationRateGrids));
        column = owner.table.getColumnModel().getColumn(16);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        cb1 = new ModifiableComboBox();
        cb1.setModel(new DefaultComboBoxModel(storageCoeffGrids));
        column = owner.table.getColumnModel().getColumn(17);
        column.setCellEditor(new DelegatingCellEditor(cb1));
        column.setCellRenderer(new CellRenderer());

        // Column 0 is the only read-only column; columns 1 to 17 can all be edited.
        owner.table.configureColumns();
        owner.table.setCellSelectionEnabled(true);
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
        owner.table.setColumnEditable(true, 10);
        owner.table.setColumnEditable(true, 11);
        owner.table.setColumnEditable(true, 12);
        owner.table.setColumnEditable(true, 13);
        owner.table.setColumnEditable(true, 14);
        owner.table.setColumnEditable(true, 15);
        owner.table.setColumnEditable(true, 16);
        owner.table.setColumnEditable(true, 17);
        // Sorting and column reordering are turned off before the refresh.
        owner.table.setSortable(false);
        owner.table.setReorderable(false);
        owner.table.setReorderable(false);
        owner.table.refresh();
        owner.table.setFrozenColumnCount(0);
        owner.table.setRowHeight(20);
        // The text-field columns 1, 3, 6, 10 and 14 share one set of size arguments, column 5 uses
        // its own larger set, and every other column, 0 included, uses the remaining set.
        owner.table.setColumnSizes(10, 0, 100, 110, 135);
        owner.table.setColumnSizes(11, 1, 75, 85, 110);
        owner.table.setColumnSizes(10, 2, 100, 110, 135);
        owner.table.setColumnSizes(11, 3, 75, 85, 110);
        owner.table.setColumnSizes(10, 4, 100, 110, 135);
        owner.table.setColumnSizes(10, 5, 110, 120, 145);
        owner.table.setColumnSizes(11, 6, 75, 85, 110);
        for (int col = 7; col <= 9; col++)
            owner.table.setColumnSizes(10, col, 100, 110, 135);
        owner.table.setColumnSizes(11, 10, 75, 85, 110);
        for (int col = 11; col <= 13; col++)
            owner.table.setColumnSizes(10, col, 100, 110, 135);
        owner.table.setColumnSizes(11, 14, 75, 85, 110);
        for (int col = 15; col <= 17; col++)
            owner.table.setColumnSizes(10, col, 100, 110, 135);

        JScrollPane scrollPane = new JScrollPane(owner.table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // With auto-resize off, the columns keep the widths set above, and the horizontal scroll
        // bar appears when their total width is larger than the view.
        owner.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The scroll pane is placed in the layout before setVisible, so the dialog first appears
        // with its table already in place.
        owner.buildLayout(scrollPane);
        owner.setVisible(true);
    }
}
