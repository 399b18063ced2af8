/*
 * Fills column 1 of the data table with the time pattern's ratios and column 0 with row labels.
 * When the pattern has ratios, the table gets one row more than the number of valid ratios, and
 * undefined entries are shown as empty cells. When it has none, only the labels of the existing
 * rows are rewritten.
 */
package hms.gui.basin;

import hec.heclib.util.HecDoubleArray;

/**
 * LoadTimePatternTask contains code for filling the table from the time pattern.
 */

final class LoadTimePatternTask
    implements Runnable {
    LoadTimePatternTask(DataTablePanel pMVP){
        owner = pMVP;
    }
    @Override
    public void run(){
        if(owner.disposed)
            return;
        HecDoubleArray ratio = new HecDoubleArray();
        // getRatios fills ratio; a positive return value means there is data.
        int numCoord = ((hms.model.data.TimePattern) owner.pairedData).getRatios(ratio);
        hms.gui.table.EditableTableModel2 em = (hms.gui.table.EditableTableModel2)owner.table.getModel();
        if(numCoord > 0){ // one row more than the valid ratios
            // For example, 4 valid ratios give loop indexes 0 to 4, so a trailing row follows the
            // data.
            numCoord = ratio.numberValidElements();
            ++numCoord;
            for(int i=0; i<numCoord; ++i){
                em.setValueAt(owner.getRowLabel(i), i, 0);
                if(ratio.element(i).isDefined()){
                    em.setValueAt(ratio.element(i).toString(), i, 1);
                    // Writing the same text as the original value records the loaded ratio as the
                    // cell's starting point.
                    em.setOriginalValueAt(ratio.element(i).toString(), i, 1);
                }else{
                    em.setValueAt("", i, 1);
                    em.setOriginalValueAt("", i, 1);
                }
            }
        }else{
            // With no ratios, the value cells are left as they were.
            int numrep = em.getRowCount();
            for(int i=0; i<numrep; ++i){
                em.setValueAt(owner.getRowLabel(i), i, 0);
            }
        }
    }

    private final DataTablePanel owner;
}
