/*
 * Rebuilds the owner's table so it has one row per cached precipitation time series, in
 * NodeComparator order, and fills each row from the owner's group. The row count is first matched
 * to the gage count by adding or removing rows, then every cell is written both as current and as
 * original value. Column 0 holds the gage name, column 1 whether the group contains it, column 2
 * whether that group element is non-recording, and column 3, when present, its gage index.
 */
package hms.gui.basin;

import hms.Messages;
import hms.gui.table.EditableTableModel2;
import hms.model.data.Gage;
import hms.model.data.Gage2;
import hms.model.data.NodeComparator;
import hms.model.data.RecordingMode;
import hms.model.data.SeriesCategory;

import java.util.Collections;
import java.util.List;

final class GageTableRefresher implements Runnable {
    final InverseGagePanel owner;

    GageTableRefresher(InverseGagePanel owner) {
        this.owner = owner;
    }

    public void run() {
        int rowCount;
        rowCount = owner.table.getRowCount();
        List list = hms.model.data.DataCache.getTimeSeries(SeriesCategory.PRECIPITATION);
        // Rows are filled by position, so this sort decides which gage lands in which row.
        Collections.sort(list, new NodeComparator());
        int gageCount = list.size();
        // For example 3 rows and 5 gages adds 2 rows, while 7 rows and 5 gages removes 2; equal
        // counts change nothing.
        if(rowCount < gageCount) {
            int missing = gageCount - rowCount;
            for(int j = 0; j < missing; j++)
                owner.table.addRow();

        } else {
            if(rowCount > gageCount) {
                rowCount -= gageCount;
                for(int k = 0; k < rowCount; k++)
                    owner.table.removeRow();

            }
        }
        EditableTableModel2 tableModel = (EditableTableModel2) owner.table.getModel();
        for(int l = 0; l < gageCount; l++) {
            Gage gage = (Gage) list.get(l);
            tableModel.setValueAt(gage.getName(), l, 0);
            // Each cell gets the same value as current and original, so the refreshed row starts
            // level with its baseline.
            tableModel.setOriginalValueAt(gage.getName(), l, 0);
            // The group is searched by gage name; null means the gage is not part of the group.
            Gage2 groupGage = owner.group.findElement(gage.getName());
            if(groupGage != null) {
                tableModel.setValueAt(Messages.getMessage("Inverse_Gage_Yes"), l, 1);
                tableModel.setOriginalValueAt(Messages.getMessage("Inverse_Gage_Yes"), l, 1);
                if(groupGage.getType().equals(RecordingMode.NON_RECORDING)) {
                    tableModel.setValueAt(Messages.getMessage("Inverse_Gage_Yes"), l, 2);
                    tableModel.setOriginalValueAt(Messages.getMessage("Inverse_Gage_Yes"), l, 2);
                } else {
                    tableModel.setValueAt(Messages.getMessage("Inverse_Gage_No"), l, 2);
                    tableModel.setOriginalValueAt(Messages.getMessage("Inverse_Gage_No"), l, 2);
                }
                // Column 3 is written only when the table has more than three columns, and an
                // unset index shows as empty text.
                if(owner.table.getColumnCount() > 3)
                    if(groupGage.getGageIndex().isSet()) {
                        tableModel.setValueAt(groupGage.getGageIndex().toString(), l, 3);
                        tableModel.setOriginalValueAt(groupGage.getGageIndex().toString(), l, 3);
                    } else {
                        tableModel.setValueAt("", l, 3);
                        tableModel.setOriginalValueAt("", l, 3);
                    }
            } else {
                // A gage outside the group shows No in column 1 and empty type and index cells.
                tableModel.setValueAt(Messages.getMessage("Inverse_Gage_No"), l, 1);
                tableModel.setOriginalValueAt(Messages.getMessage("Inverse_Gage_No"), l, 1);
                tableModel.setValueAt("", l, 2);
                tableModel.setOriginalValueAt("", l, 2);
                if(owner.table.getColumnCount() > 3) {
                    tableModel.setValueAt("", l, 3);
                    tableModel.setOriginalValueAt("", l, 3);
                }
            }
        }

        owner.table.refresh();
    }
}
