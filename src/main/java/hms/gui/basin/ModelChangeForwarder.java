package hms.gui.basin;

import hms.model.precip.BasinElement;
import hms.model.precip.DefaultElement;

/**
 * Reloads the values of a {@link TempIndexPanel2} when the observed element
 * reports a change.
 */
class ModelChangeForwarder extends DefaultElement {
    private TempIndexPanel2 target;
    final TempIndexPanel2 outer;

    public ModelChangeForwarder(TempIndexPanel2 o, TempIndexPanel2 t,
                                BasinElement b) {
        super(b);
        outer=o;
        target=t;
    }

    @Override
    public void detach() {
        super.detach();
        // After detach, onInit finds a null target and does nothing.
        target=null;
    }

    @Override
    public void onInit() {
        // Exceptions raised inside loadValues are swallowed as well.
        try {
            target.loadValues();
        } catch (NullPointerException np) { }
    }
}
