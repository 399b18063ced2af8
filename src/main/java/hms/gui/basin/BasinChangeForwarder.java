/*
 * Relays ready-state and name changes of a basin element to a view panel's description until reset
 * detaches it. After visitReset nulls the view, each callback's NullPointerException is caught, so
 * later notifications do nothing.
 */
package hms.gui.basin;

import hms.model.basin.BasinElementListener;
import hms.model.basin.Subbasin2;

/**
 * Forwards basin element changes to a {@link ViewPanel} so that it updates
 * its description.
 */
public class BasinChangeForwarder extends BasinElementListener {
    protected ViewPanel view;
    final ViewPanel outer;

    public BasinChangeForwarder(ViewPanel o, ViewPanel v, Subbasin2 b) {
        super(b);
        outer=o;
        view=v;
    }

    @Override
    public void visitReset() {
        super.visitReset();
        view=null;
    }

    @Override
    public void onReadyChange(boolean b) {
        try {
            // A ready change carries no name, so the outer panel's current name is used instead.
            view.updateDescription(outer.currentName);
        } catch (NullPointerException np) { }
    }

    @Override
    public void onNameChange(String n) {
        try {
            view.updateDescription(n);
        } catch (NullPointerException np) { }
    }
}
