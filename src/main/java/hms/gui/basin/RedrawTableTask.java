/*
 * Replaces the table's model with one built from getTableData and getColumnNames. Column
 * configuration and the panel's controls are refreshed after the swap.
 */
package hms.gui.basin;

/**
 * RedrawTableTask contains code for redrawing the table.
 */

final class RedrawTableTask
    implements Runnable {
    RedrawTableTask(DataTablePanel pMVP){
        owner = pMVP;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        Object parr[][] = owner.getTableData();
        owner.table.setModel(new hms.gui.table.EditableTableModel2(parr, owner.getColumnNames()));
        // The new model needs its columns configured again, so this call must follow setModel.
        owner.table.configureColumns();
        owner.refreshControls();
    }

    private final DataTablePanel owner;
}
