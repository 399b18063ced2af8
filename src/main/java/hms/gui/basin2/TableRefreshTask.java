/*
 * Rebuilds a BasinTablePanel's table from fresh rows while keeping the cell values shown in rows
 * that still exist. It snapshots every cell, asks the panel for new rows, and grows or shrinks the
 * table to the new count. It writes the new data as both current and original values, then copies
 * old cells back over any row whose name matches under the ModelSettings comparator.
 */
package hms.gui.basin2;

import hms.gui.table.EditableTableModel2;
import hms.model.data.ModelSettings;

final class TableRefreshTask implements Runnable {

    TableRefreshTask(BasinTablePanel basinTablePanel) {
        dialog = basinTablePanel;
    }

    @Override
    public void run() {
        // There is nothing to rebuild until both the table and the basin are set.
        if (dialog.table == null || dialog.basin == null)
            return;
        EditableTableModel2 model = (EditableTableModel2) dialog.table.getModel();
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        // The snapshot must be taken before the model is overwritten below, because the old values
        // are restored from it.
        Object oldRows[][] = new Object[rowCount][columnCount];
        for (int row = 0; row < rowCount; row++) {
            for (int col = 0; col < columnCount; col++)
                oldRows[row][col] = model.getValueAt(row, col);

        }

        Object newRows[][] = dialog.getRows();
        if (newRows == null) {
            // With no rows the panel is disabled and the table keeps its previous contents.
            dialog.setEnabled(false);
            return;
        }
        int currentRowCount = model.getRowCount();
        int newRowCount = newRows.length;
        // Rows are only added or removed to match the new length; for example, 5 shown rows and 3
        // new rows remove two.
        if (currentRowCount < newRowCount)
        {
            int missing = newRowCount - currentRowCount;
            for (int n = 0; n < missing; n++)
                dialog.table.addRow();

        } else
        if (currentRowCount > newRowCount)
        {
            int extra = currentRowCount - newRowCount;
            for (int n = 0; n < extra; n++)
                dialog.table.removeRow();

        }
        for (int row = 0; row < newRowCount; row++) {
            for (int col = 0; col < columnCount; col++) {
                model.setValueAt(newRows[row][col], row, col);
                // Both the value and the original value take the new data before the old values
                // are laid back on top.
                model.setOriginalValueAt(newRows[row][col], row, col);
            }

        }

        // keep the previously shown values for rows whose name is still present
        for (int row = 0; row < newRowCount; row++) {
            String rowName = (String) model.getValueAt(row, 0);
            for (int oldRow = 0; oldRow < oldRows.length; oldRow++) {
                String oldName = (String) oldRows[oldRow][0];
                if (ModelSettings.getComparator().compare(rowName, oldName) != 0)
                    continue;
                // Column 0 keeps the new name, while columns 1 onward take the old cells. With old
                // rows A, B and new rows A, C, row A shows its earlier cells and C shows fresh
                // data. Only the first matching old row is used.
                for (int col = 1; col < columnCount; col++)
                    model.setValueAt(oldRows[oldRow][col], row, col);

                break;
            }

        }

        // Repainted once, after all values are in place.
        dialog.table.refresh();
    }

    final BasinTablePanel dialog;
}
