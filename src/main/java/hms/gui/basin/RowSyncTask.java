/*
 * Runnable for the event thread that makes the table of a PrintResultAction6 match a list of
 * DataAccessGroup rows: it returns at once if the owner is disposed, adds or removes one row at a
 * time until the counts match, writes each group's display name into column 1, then clears the
 * modified flag and refreshes.
 */
package hms.gui.basin;

import hms.gui.table.EditableTableModel2;
import hms.model.optimization.DataAccessGroup;

import java.util.List;

final class RowSyncTask implements Runnable
{
    final PrintResultAction6 owner;
    private final List rows;

    RowSyncTask(PrintResultAction6 owner, List rows)
    {
        this.owner = owner;
        this.rows = rows;
    }

    @Override
    public void run()
    {
        if (owner.disposed)
            return;
        EditableTableModel2 model = (EditableTableModel2)owner.table.getModel();
        int rowCount = model.getRowCount();
        if (rowCount < rows.size())
        {
            int rowsToAdd = rows.size() - rowCount;
            for (int i = 0; i < rowsToAdd; i++)
                owner.table.addRow();
        }
        else if (rowCount > rows.size())
        {
            int rowsToRemove = rowCount - rows.size();
            for (int i = 0; i < rowsToRemove; i++)
                owner.table.removeRow();
        }
        rowCount = rows.size();
        for (int i = 0; i < rowCount; i++)
        {
            DataAccessGroup dag = (DataAccessGroup)rows.get(i);
            // The same name is written as the original value and as the current value, so the
            // loaded text matches what was loaded and the table can be marked unmodified
            // afterwards.
            model.setOriginalValueAt(dag.getDisplayName(), i, 1);
            model.setValueAt(dag.getDisplayName(), i, 1);
        }
        owner.table.setModified(false);
        owner.table.refresh();
    }
}
