/*
 * Builds and shows the UnitHydrographDialog's two-column table, where column 1 picks a unit
 * hydrograph paired-data table from a combo box. The choices are a no-name entry followed by the
 * path labels of the cached UNIT_HYDROGRAPH records, sorted by KeyComparator. UpdateRowNameTask
 * later writes into the same column and uses the same no-name message. The finished table goes
 * into a scroll pane that is handed to dialog.buildLayout, and then the dialog is shown.
 */
package hms.gui.basin2;

import hms.Messages;
import hms.gui.editor.DelegatingCellEditor;
import hms.gui.editor.ModifiableComboBox;
import hms.gui.table.CellRenderer;
import hms.gui.table.DataTable;
import hms.model.data.DssRecord;
import hms.model.data.DataCache;
import hms.model.data.KeyComparator;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

final class BuildPairedTypeTableTask implements Runnable {

    final UnitHydrographDialog dialog;
	/**
	 * Passed only to the DataTable constructor; all other calls go through dialog.
	 */
	private final UnitHydrographDialog host;

    BuildPairedTypeTableTask(UnitHydrographDialog dialog, UnitHydrographDialog host) {
        super();
		this.dialog = dialog;
        this.host = host;
    }

    @Override
    public void run() {
        dialog.setupFrame();
        Object rows[][] = dialog.getRows();
        dialog.table = new DataTable(host, rows, dialog.getColumnNames(dialog.basin.getUnitSystem()));
        Vector names = new Vector();
        List records = DataCache.getPairedDataTables(PairedDataType.UNIT_HYDROGRAPH);
        // Collections.sort reorders the records returned by getRecords in place.
        Collections.sort(records, new KeyComparator());
        // The no-name entry is added first, so it sits at index 0 ahead of every record label.
        names.add(Messages.getMessage("Global_UserUH_TableNoName"));
        for(int i = 0; i < records.size(); i++) {
            // Each cached record must be a DssRecord for this cast to succeed.
            names.add(((DssRecord)records.get(i)).getPathLabel());
        }

        // A single combo box serves every row of column 1 through one DelegatingCellEditor.
        ModifiableComboBox tableBox = new ModifiableComboBox();
        tableBox.setModel(new DefaultComboBoxModel(names));
        TableColumn column = dialog.table.getColumnModel().getColumn(1);
        column.setCellEditor(new DelegatingCellEditor(tableBox));
        column.setCellRenderer(new CellRenderer());
        dialog.table.configureColumns();
        dialog.table.setCellSelectionEnabled(true);
        dialog.table.setColumnEditable(false, 0);
        dialog.table.setColumnEditable(true, 1);
        dialog.table.setSortable(false);
        dialog.table.setReorderable(false);
        dialog.table.setResizable(false);
        dialog.table.refresh();
        dialog.table.setSortColumn(0);
        dialog.table.setRowHeight(20);
        // Both columns get the same four size arguments, starting with 10.
        dialog.table.setColumnSizes(10, 0, 100, 110, 135);
        dialog.table.setColumnSizes(10, 1, 100, 110, 135);
        JScrollPane scrollPane = new JScrollPane(dialog.table);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        dialog.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        scrollPane.setBorder(new EmptyBorder(1, 1, 1, 1));
        dialog.buildLayout(scrollPane);
        dialog.setVisible(true);
    }
}
