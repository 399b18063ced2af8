/*
 * Watches a data set through its base handler and, when an item is added, removed or added under a
 * name, asks the panel to refresh the grids tied to that item's parameter type. A percolation rate
 * item refreshes the constant grid, a percent impervious item the impervious area grid, and a
 * moisture deficit item both the initial and maximum grids; any other type is ignored. The panel
 * is held in the private target field, which dispose clears.
 */
package hms.gui.basin;

import hms.model.data.AbstractDataHandler;
import hms.model.data.DataItem;
import hms.model.data.DataSet;
import hms.model.data.ParameterType2;

class DataChangeHandler extends AbstractDataHandler {
    final DataListener2 owner;

    public DataChangeHandler(DataListener2 listener, BaseDataPanel panel, DataSet dataSet) {
        super(dataSet);
        this.owner = listener;
        // The panel argument must also implement DataListener2, or this cast throws
        // ClassCastException while the handler is being built.
        target = (DataListener2) panel;
    }

    @Override
    public void dispose() {
        super.dispose();
        // With target null, later events raise a NullPointerException that each handler catches
        // and drops, so no refresh reaches a disposed panel.
        target = null;
    }

    @Override
    public void addItem(DataItem item) {
        try {
            // A null item, a null parameter type or a null target ends in the catch below, and the
            // event is silently skipped.
            if(item.getParameterType().equals(ParameterType2.percolationRate))
                target.refreshConstGridLater();
            else
            if(item.getParameterType().equals(ParameterType2.percentImpervious))
                target.refreshImpAreaGridLater();
            else
            if(item.getParameterType().equals(ParameterType2.moistureDeficit)) {
                // Moisture deficit feeds two grids, so both are refreshed, initial before maximum.
                target.refreshInitialGridLater();
                target.refreshMaxGridLater();
            }
        } catch(NullPointerException e) { }
    }

    @Override
    public void removeItem(DataItem item) {
        try {
            if(item.getParameterType().equals(ParameterType2.percolationRate))
                target.refreshConstGridLater();
            else
            if(item.getParameterType().equals(ParameterType2.percentImpervious))
                target.refreshImpAreaGridLater();
            else
            if(item.getParameterType().equals(ParameterType2.moistureDeficit)) {
                target.refreshInitialGridLater();
                target.refreshMaxGridLater();
            }
        } catch(NullPointerException e) { }
    }

    @Override
    public void addNamedItem(String oldName, DataItem item) {
        try {
            if(item.getParameterType().equals(ParameterType2.percolationRate))
                target.refreshConstGridLater();
            else
            if(item.getParameterType().equals(ParameterType2.percentImpervious))
                target.refreshImpAreaGridLater();
            else
            if(item.getParameterType().equals(ParameterType2.moistureDeficit)) {
                target.refreshInitialGridLater();
                target.refreshMaxGridLater();
            }
        } catch(NullPointerException e) { }
    }

    private DataListener2 target;
}
