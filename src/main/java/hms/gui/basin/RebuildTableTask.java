/*
 * Resizes the data table to the number of coordinate pairs plus owner.extraRows. It then writes
 * each x and y pair as both current and original values and fills the extra rows. Under a unit
 * hydrograph, column 0 of the extra rows gets row labels; under other types it is left blank.
 * Finally it refreshes the table and the panel's controls.
 */
package hms.gui.basin;

/**
 * RebuildTableTask contains code for rebuilding table for UH/UHG.
 */

final class RebuildTableTask
    implements Runnable {
    RebuildTableTask(DataTablePanel pMVP){
        owner = pMVP;
    }

    @Override
    public void run() {
        if (owner.disposed)
            return;
        int oldrows = owner.table.getRowCount();
        Object parr[][] = owner.getCoordinates(); // 0 is x, 1 is y
        // For example, 5 pairs and 2 extra rows give 7 rows, so a 3-row table gets 4 rows added.
        int numrows = parr.length + owner.extraRows;
        if(oldrows < numrows)
            for(int i=oldrows; i<numrows; ++i) owner.table.addRow();
        else if(oldrows > numrows){
            int howmany = oldrows - numrows;
            // Shrinking calls removeRow once for each surplus row.
            for(int i=0; i<howmany; ++i)
                owner.table.removeRow();
        }
        hms.gui.table.EditableTableModel2 em = (hms.gui.table.EditableTableModel2)owner.table.getModel();
        for(int i=0; i<parr.length; ++i){
            em.setValueAt(parr[i][0], i, 0);
            em.setValueAt(parr[i][1], i, 1);
            em.setOriginalValueAt(parr[i][0], i, 0);
            em.setOriginalValueAt(parr[i][1], i, 1);
        }
        // fill the extra rows after the coordinates
        for(int i=parr.length; i<(parr.length+owner.extraRows); ++i){
            if(owner.dataType.equals(hms.model.data.PairedDataType.UNIT_HYDROGRAPH)){
                em.setValueAt(owner.getRowLabel(i), i, 0);
                em.setOriginalValueAt(owner.getRowLabel(i), i, 0);
            }else{
                em.setValueAt("", i, 0);
                em.setOriginalValueAt("", i, 0);
            }
            em.setValueAt("", i, 1);
            em.setOriginalValueAt("", i, 1);
        }
        // The table is refreshed first, and then refreshControls runs against the new contents.
        owner.table.refresh();
        owner.refreshControls();
    }

    private final DataTablePanel owner;
}
