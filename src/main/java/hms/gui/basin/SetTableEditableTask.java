/*
 * Sets whether the data table can be edited, on the Swing event thread. A true flag locks both
 * columns and all row operations. A false flag allows inserting, deleting and appending rows, and
 * under a unit hydrograph it keeps column 0 read-only.
 */
package hms.gui.basin;

/**
 * SetTableEditableTask contains code for setting table editability
 * in different locations of UH/UHG panels
 */

final class SetTableEditableTask
    implements Runnable {
    SetTableEditableTask(DataTablePanel owner, boolean locked){
        this.owner = owner;
        // The field named editable actually holds the locked flag: true means the table is locked.
        editable = locked;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        // a true flag locks the table
        if(editable){
            owner.table.setColumnEditable(false, 0);
            owner.table.setColumnEditable(false, 1);
            owner.table.setInsertAllowed(false);
            owner.table.setDeleteAllowed(false);
            owner.table.setAppendAllowed(false);
        }else{
            if(owner.dataType.equals(hms.model.data.PairedDataType.UNIT_HYDROGRAPH)){
                // Under a unit hydrograph, column 0 holds the row labels written by the table
                // tasks, so only the values in column 1 can be edited.
                owner.table.setColumnEditable(false, 0);
                owner.table.setColumnEditable(true, 1);
            }else{
                owner.table.setColumnEditable(true, 0);
                owner.table.setColumnEditable(true, 1);

            }
            owner.table.setInsertAllowed(true);
            owner.table.setDeleteAllowed(true);
            owner.table.setAppendAllowed(true);
        }
    }

    private final DataTablePanel owner;
    private final boolean editable;
}
