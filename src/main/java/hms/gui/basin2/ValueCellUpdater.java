/*
 * Refreshes column 1 of one row in a ChannelLossPercolationFrame table with the percolation rate
 * of the named reach's channel loss model, as a Runnable. It does nothing once the frame is closed
 * or when the name finds no element. It updates only the first row whose column 0 the model
 * collator ranks equal to the name, and then refreshes the table once.
 */
package hms.gui.basin2;

final class ValueCellUpdater implements Runnable {

    private final String rowKey;
    final ChannelLossPercolationFrame owner;

    ValueCellUpdater(ChannelLossPercolationFrame owner, String rowKey){
        this.owner = owner;
        this.rowKey = rowKey;
    }

    public void run(){

        if (owner.closed) return;

        // The item must be a SedimentReach and its channel loss a PercolationLoss; other
        // types throw ClassCastException.
        hms.model.basin.SedimentReach reach = (hms.model.basin.SedimentReach)owner.basin.getElement(rowKey);

        if (reach != null) {

            // refresh table

            hms.gui.table.EditableTableModel2 model = (hms.gui.table.EditableTableModel2)owner.table.getModel();

            int nRows = model.getRowCount();

            // The break after a match stops the scan; without a match, no cell changes and no
            // refresh happens.
            for(int iRows= 0; iRows< nRows; iRows++) {

                String name = (String)model.getValueAt(iRows,0);

                if (hms.model.data.ModelSettings.getCollator().compare(name, rowKey) == 0) {

                    // deals with Sediment Method
                    hms.model.basin.channelloss.PercolationLoss method  = (hms.model.basin.channelloss.PercolationLoss)reach.getChannelLossModel();

                    //  Soil Adjustment Factor

                    if (method.getPercolationRate().isSet()) {
                        model.setOriginalValueAt(method.getPercolationRate().toString(),iRows,1);
                        model.setValueAt(method.getPercolationRate().toString(),iRows,1);
                    } else {
                        model.setOriginalValueAt(new String(),iRows,1);
                        model.setValueAt(new String(),iRows,1);
                    }

                    // When the rate is unset, the original stays empty while the displayed cell
                    // gets the rate's own toString text.
                    if (((String)model.getValueAt(iRows,1)).length() < 1) {
                        model.setValueAt(method.getPercolationRate().toString(),iRows,1);
                    }

                    owner.table.refresh();

                    break;
                }
            }
        }
    }
}
