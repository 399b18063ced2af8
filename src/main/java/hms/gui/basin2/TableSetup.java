/*
 * Builds the nine-column table of a GriddedDefConEditor, lays it out and makes the dialog visible
 * when run. It has the dialog set up its frame, fetches rows and headers, then gives columns 1 to
 * 4 combo-box editors listing moisture-deficit, percolation-rate and percent-impervious grid names
 * from DataCache, each list headed by a no-name entry, and gives columns 5 to 8 text-field
 * editors. Finally it fixes edit permissions, column widths and scrolling, and hands the scroll
 * pane to the dialog's layout.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.editor.ModifiableTextField;
import hms.model.data.DataCache;
import hms.model.data.DataItem;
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

/**
 * The dialog supplies data and receives the built table; parent is only passed to the DataTable
 * constructor.
 */
final class TableSetup implements Runnable {
    final GriddedDefConEditor dialog;
    private final GriddedDefConEditor parent;

    TableSetup(GriddedDefConEditor dialog, GriddedDefConEditor parent) {
        this.dialog = dialog;
        this.parent = parent;
    }

    @Override
    public void run() {
        dialog.setupFrame();
        Object[][] rowData = dialog.getRows();
        // The new table is stored in the dialog's table field, which every column lookup below
        // reads; headers follow the basin's unit system at build time.
        dialog.table = new DataTable(parent, rowData, dialog
                .getColumnNames(dialog.basin
                        .getUnitSystem()));
        Vector deficitNames = new Vector();
        // Each grid list is sorted with DataSetComparator before names are copied, so combo
        // entries appear in that order after the no-name entry.
        List deficitGrids = DataCache.getGrids(ParameterType2.moistureDeficit);
        Collections.sort(deficitGrids, new DataSetComparator());
        // Reinitialize the field to a known lowest name, a
        // default value.
        deficitNames
                .add(Messages
                        .getMessage("Global_GriddedDefCon_TableNoName"));
        // The placeholder stays at index 0 and grid names follow it, e.g. grids A and B give
        // placeholder, A, B.
        for (int i = 0; i < deficitGrids.size(); ++i) {
            DataItem item = (DataItem) deficitGrids.get(i);
            deficitNames.add(item.getName());
        }
        Vector percolationNames = new Vector();
        List percolationGrids = DataCache.getGrids(ParameterType2.percolationRate);
        Collections.sort(percolationGrids, new DataSetComparator());
        // Reinitialize the field to a known lowest name, a
        // default value.
        percolationNames
                .add(Messages
                        .getMessage("Global_GriddedDefCon_TableNoName"));
        for (int i = 0; i < percolationGrids.size(); ++i) {
            DataItem item = (DataItem) percolationGrids.get(i);
            percolationNames.add(item.getName());
        }
        Vector imperviousNames = new Vector();
        List imperviousGrids = DataCache.getGrids(ParameterType2.percentImpervious);
        Collections.sort(imperviousGrids, new DataSetComparator());
        // Reinitialize the field to a known lowest name, a
        // default value.
        imperviousNames
                .add(Messages
                        .getMessage("Global_GriddedDefCon_TableNoName"));
        for (int i = 0; i < imperviousGrids.size(); ++i) {
            DataItem item = (DataItem) imperviousGrids.get(i);
            imperviousNames.add(item.getName());
        }
        // replace the Grid Name Cell ModifiableTextField with a
        // ComboBox
        ModifiableComboBox column1Box = new ModifiableComboBox();
        // Each combo box gets its own DefaultComboBoxModel, so the selection shown in one column's
        // editor is not shared with another.
        column1Box.setModel(new DefaultComboBoxModel(deficitNames));
        TableColumn column1 = dialog.table.getColumnModel()
                .getColumn(1);
        column1.setCellEditor(
                new DelegatingCellEditor(column1Box));
        column1.setCellRenderer(new CellRenderer());
        // replace the Grid Name Cell ModifiableTextField with a
        // ComboBox
        ModifiableComboBox column2Box = new ModifiableComboBox();
        // Column 2 lists the same moisture-deficit names as column 1, through a second model built
        // on the same Vector.
        column2Box.setModel(new DefaultComboBoxModel(deficitNames));
        TableColumn column2 = dialog.table.getColumnModel()
                .getColumn(2);
        column2.setCellEditor(
                new DelegatingCellEditor(column2Box));
        column2.setCellRenderer(new CellRenderer());
        // replace the Grid Name Cell ModifiableTextField with a
        // ComboBox
        ModifiableComboBox column3Box = new ModifiableComboBox();
        column3Box.setModel(new DefaultComboBoxModel(percolationNames));
        TableColumn column3 = dialog.table.getColumnModel()
                .getColumn(3);
        column3.setCellEditor(
                new DelegatingCellEditor(column3Box));
        column3.setCellRenderer(new CellRenderer());
        // replace the Grid Name Cell ModifiableTextField with a
        // ComboBox
        ModifiableComboBox column4Box = new ModifiableComboBox();
        column4Box.setModel(new DefaultComboBoxModel(imperviousNames));
        TableColumn column4 = dialog.table.getColumnModel()
                .getColumn(4);
        column4.setCellEditor(
                new DelegatingCellEditor(column4Box));
        column4.setCellRenderer(new CellRenderer());
        // Columns 5 to 8 get separate text-field editors, each wrapped in a DelegatingCellEditor
        // like the combo columns.
        ModifiableTextField column5Field = new ModifiableTextField();
        ModifiableTextField column6Field = new ModifiableTextField();
        ModifiableTextField column7Field = new ModifiableTextField();
        ModifiableTextField column8Field = new ModifiableTextField();
        TableColumn column5 = dialog.table.getColumnModel()
                .getColumn(5);
        column5.setCellEditor(
                new DelegatingCellEditor(column5Field));
        column5.setCellRenderer(new CellRenderer());
        TableColumn column6 = dialog.table.getColumnModel()
                .getColumn(6);
        column6.setCellEditor(
                new DelegatingCellEditor(column6Field));
        column6.setCellRenderer(new CellRenderer());
        TableColumn column7 = dialog.table.getColumnModel()
                .getColumn(7);
        column7.setCellEditor(
                new DelegatingCellEditor(column7Field));
        column7.setCellRenderer(new CellRenderer());
        TableColumn column8 = dialog.table.getColumnModel()
                .getColumn(8);
        column8.setCellEditor(
                new DelegatingCellEditor(column8Field));
        column8.setCellRenderer(new CellRenderer());
        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        // Column 0, the row name, is read-only; columns 1 to 8 are made editable.
        dialog.table.setColumnEditable(false, 0);
        for (int col = 1; col < 9; ++col) {
            dialog.table.setColumnEditable(true, col);
        }
        // Rows cannot be inserted, deleted or appended, so the row set stays equal to what getRows
        // returned.
        dialog.table.setInsertAllowed(false);
        dialog.table.setDeleteAllowed(false);
        dialog.table.setAppendAllowed(false);
        dialog.table.refresh();
        dialog.table.setFrozenColumnCount(0);
        dialog.table.setRowHeight(20);
        // Each of the nine columns gets the same limits: at least 100, preferably 110 and at most
        // 135 pixels wide.
        for (int col = 0; col < 9; ++col) {
            dialog.table.setColumnAlignment(10, col);
            dialog.table.setColumnMinWidth(col, 100);
            dialog.table.setColumnPreferredWidth(col, 110);
            dialog.table.setColumnMaxWidth(col, 135);
        }
        // Scroll bars appear only when the table exceeds the pane.
        JScrollPane pane = new JScrollPane(dialog.table);
        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Columns keep their set widths, and the horizontal bar
        // scrolls instead of squeezing them.
        dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        pane.setBorder(new EmptyBorder(1, 1, 1, 1));
        // The pane is placed by the dialog's buildLayout before the dialog is shown, so it appears
        // with the table already in place.
        dialog.buildLayout(pane);
        dialog.setVisible(true);
    }
}
