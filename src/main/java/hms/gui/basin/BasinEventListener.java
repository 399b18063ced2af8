package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.loss.DeficitConstantLoss2;
import hms.model.basin.loss.LossAdapter;

/**
 * Receives loss method events from the model and forwards them to the target.
 */
class BasinEventListener extends LossAdapter {
    /**
     * Set to null by detach. Every handler below tolerates that.
     */
    private BasinTarget target;

    /**
     * Create a new <code>BasinEventListener</code>.
     * @param owner owning panel
     * @param theTarget reference to the target
     * @param theModel reference to the model
     */
    public BasinEventListener(BasinTarget owner, BasinTarget theTarget,
        DeficitConstantLoss2 theModel) {
        super(theModel);
        target = theTarget;
    }

    /**
     * Release resources held by this object, detaching it from
     * its element.
     */
    @Override
    public void detach() {
        // The listener detaches from the model first and then drops the target. An event already
        // being delivered may find target null, and the handlers absorb that.
        super.detach();
        target = null;
    }

    /**
     * Handle a model start event.
     * @param value parameter causing the event
     */
    @Override
    public void onInitialDeficit(ParamValue value) {
        // Catching NullPointerException covers a target already cleared by detach. It also hides
        // any NullPointerException thrown inside updateStart.
        try {
            target.updateStart();
        }
        catch (NullPointerException e) {
            // Do nothing in this case
        }
    }

    /**
     * Handle a model stop event.
     * @param value parameter causing the event
     */
    @Override
    public void onMaximumDeficit(ParamValue value) {
        try {
            target.updateStop();
        }
        catch (NullPointerException e) {
            // Do nothing in this case
        }
    }

    /**
     * Handle a model global step event.
     * @param value parameter causing the event
     */
    @Override
    public void onConstantLossRate(ParamValue value) {
        try {
            target.updateStep();
        }
        catch (NullPointerException e) {
            // Do nothing in this case
        }
    }

    /**
     * Handle a model finish event.
     * @param value parameter causing the event
     */
    @Override
    public void onRecoveryFactor(ParamValue value) {
        try {
            target.updateFinish();
        }
        catch (NullPointerException e) {
            // Do nothing in this case
        }
    }
}
