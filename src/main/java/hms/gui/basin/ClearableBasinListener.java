/*
 * Forwards events from a ModelContext to a BasinTarget2. A name change refreshes the target's
 * names, an open rebuilds and refreshes its display, names, choices, buttons and labels, and a
 * close clears the display. After detach the target is null, and the resulting
 * NullPointerException is swallowed, so events stop having any effect.
 */
package hms.gui.basin;

import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelListenerBase;

class ClearableBasinListener extends ModelListenerBase {

    public ClearableBasinListener(BasinTarget2 owner, BasinTarget2 target, ModelContext context) {
        super(context);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
       super.detach();
       this.target = null;
    }

    @Override
    public void onNameChanged(String name) {
        try {
            target.refreshNames(false);
        }
        catch(NullPointerException e) { }
    }

    @Override
    public void onOpenStateChanged(boolean open) {
        try {
            if(open) {
                target.rebuildDisplay();
                target.refreshNames(false);
                target.refreshChoices(false);
                target.updateButtons();
                target.updateLabels();
                return;
            }
            target.clearDisplay();
        }
        catch(NullPointerException e) { }
    }

    /**
     * Kept after detach, unlike target.
     */
    final BasinTarget2 owner;
    private BasinTarget2 target;
}
