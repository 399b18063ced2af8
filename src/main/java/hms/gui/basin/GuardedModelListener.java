/*
 * Forwards EtModel change callbacks to a DualGagePanel: value changes update its components, name
 * changes sync its gage selection, unit changes sync its temperature method, and general changes
 * refresh its layout.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.EtModel;

class GuardedModelListener extends hms.model.precip.ModelListener {

    private DualGagePanel owner;
    final DualGagePanel outer;

    public GuardedModelListener(DualGagePanel outerRes, DualGagePanel owner, EtModel model) {
        super(model);
        this.outer = outerRes;
        this.owner = owner;
    }

    @Override
    public void onValueSet(String s) {
        // A NullPointerException from the owner is caught and dropped, so it never reaches the
        // code that fired the callback.
        try {
            this.owner.updateComponents(false);
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public void onNameSet(String s) {
        try {
            this.owner.syncGageSelection(false);
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public void onUnitSet(String s) {
        try {
            this.owner.syncTempMethod(false);
        } catch (NullPointerException ex) {
        }
    }

    @Override
    public void onModelChanged(ParamValue val) {
        try {
            this.owner.refreshLayout();
        } catch (NullPointerException e) {
        }
    }
}
