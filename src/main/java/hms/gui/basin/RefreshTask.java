package hms.gui.basin;

import java.util.Vector;

import hms.gui.table.DataTable;
import hms.gui.table.EditableTableModel2;

/**
 * Shows the current values in the table of a gage editor or of an inverse-distance node editor.
 * When the number of rows, or for the node editor its members, changed since the refresh was
 * asked for, the table gets new rows; otherwise each cell is given its stored value.
 */
final class RefreshTask implements Runnable {
    final BaseDataPanel owner;
    private final Vector oldNodes;

    RefreshTask(GageTablePanel owner) {
        this.owner = owner;
        oldNodes = null;
    }

    RefreshTask(InverseNodePanel owner, Vector oldNodes) {
        this.owner = owner;
        this.oldNodes = oldNodes;
    }

    public void run() {
        if (owner.disposed)
            return;
        if (owner instanceof GageTablePanel) {
            GageTablePanel panel = (GageTablePanel) owner;
            fill(panel.table, panel.buildRows(), panel.getColumnNames(), true);
        } else {
            InverseNodePanel panel = (InverseNodePanel) owner;
            boolean same = oldNodes.equals(panel.nodeCollection.getElements());
            fill(panel.nodeTable, panel.getTableData(), panel.getColumnNames(), same);
            if (!same)
                panel.configureTable();
        }
    }

    static void fill(DataTable table, Object[][] rows, String[] names, boolean keepRows) {
        table.stopEditing(false);
        EditableTableModel2 model = table.getEditableModel();
        if (!keepRows || model.getRowCount() != rows.length) {
            table.setModel(new EditableTableModel2(rows, names));
            table.configureColumns();
        } else {
            model.renameColumns(names);
            for (int i = 0; i < rows.length; i++)
                for (int j = 0; j < rows[i].length; j++)
                    model.setValueAt(rows[i][j], i, j);
            model.setUnmodified();
        }
        table.refresh();
    }
}
