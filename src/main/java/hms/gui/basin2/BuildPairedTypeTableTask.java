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
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * Builds the unit hydrograph table: a read-only name column and one editable column chosen from a
 * combo box of stored unit hydrograph records.
 */
final class BuildPairedTypeTableTask implements Runnable {

    final UnitHydrographDialog dialog;
	private final UnitHydrographDialog host;

    BuildPairedTypeTableTask(UnitHydrographDialog unithydrographdialog, UnitHydrographDialog unithydrographdialog1) {
        super();
		this.dialog = unithydrographdialog;
        host = unithydrographdialog1;
    }

    @Override
    public void run() {
        dialog.setupFrame();
        Object aobj[][] = dialog.getRows();
        dialog.table = new DataTable(host, aobj, dialog.getColumnNames(dialog.basin.getUnitSystem()));
        Vector vector = new Vector();
        List list = DataCache.getPairedDataTables(PairedDataType.UNIT_HYDROGRAPH);
        // Collections.sort reorders the list returned by getRecords in place.
        Collections.sort(list, new KeyComparator());
        // The placeholder is always the first entry, before the sorted names. UpdateRowNameTask
        // shows the same text when a subbasin has no table name, so that value can be picked in
        // the combo.
        vector.add(Messages.getMessage("Global_UserUH_TableNoName"));
        for(int i = 0; i < list.size(); i++) {
            vector.add(((DssRecord)list.get(i)).getPathLabel());
        }

        ModifiableComboBox modifiablecombobox = new ModifiableComboBox();
        modifiablecombobox.setModel(new DefaultComboBoxModel(vector));
        TableColumn tablecolumn = dialog.table.getColumnModel().getColumn(1);
        tablecolumn.setCellEditor(new DelegatingCellEditor(modifiablecombobox));
        tablecolumn.setCellRenderer(new CellRenderer());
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
        dialog.table.setColumnSizes(10, 0, 100, 110, 135);
        dialog.table.setColumnSizes(10, 1, 100, 110, 135);
        JScrollPane jscrollpane = new JScrollPane(dialog.table);
        // 30 and 20 are the Swing as-needed scroll bar policies.
        jscrollpane.setHorizontalScrollBarPolicy(30);
        jscrollpane.setVerticalScrollBarPolicy(20);
        // Auto-resize off holds both columns between 100 and 135 pixels wide.
        dialog.table.setAutoResizeMode(0);
        jscrollpane.setBorder(new EmptyBorder(1, 1, 1, 1));
        dialog.buildLayout(jscrollpane);
        dialog.setVisible(true);
    }
}
