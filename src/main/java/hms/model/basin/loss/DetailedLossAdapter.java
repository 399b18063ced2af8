/*
 * Listener for a DeficitConstantLoss3 whose parameter, simultaneous-option and flag callbacks are
 * all empty, so it joins the loss's listeners but reacts to none of the changes. A subclass can
 * override only the callbacks it needs.
 */
package hms.model.basin.loss;

public class DetailedLossAdapter extends LossHandler
{
    /**
     * The LossHandler constructor adds this object to the loss's listeners, so it keeps receiving
     * calls until detach is invoked.
     */
    public DetailedLossAdapter(DeficitConstantLoss3 loss)
    {
        super(loss);
    }

    public void onInitialSoilStorageChanged(hms.ParamValue value) {}
    public void onInitialGw1Changed(hms.ParamValue value) {}
    public void onInitialGw2Changed(hms.ParamValue value) { }
    public void onSoilMaxStorageChanged(hms.ParamValue value) {  }

    public void onSoilTensionChanged(hms.ParamValue value) { }
    public void onSimultaneousChanged(boolean simultaneous) { }

    public void onSoilMaxInfiltrationChanged(hms.ParamValue value) { }

    public void onSoilMaxPercolationChanged(hms.ParamValue value) { }

    public void onGw1MaxStorageChanged(hms.ParamValue value) { }

    public void onGw1MaxPercolationChanged(hms.ParamValue value) { }

    public void onGw1StorageCoefficientChanged(hms.ParamValue value) { }

    public void onGw2MaxStorageChanged(hms.ParamValue value) { }

    public void onGw2MaxPercolationChanged(hms.ParamValue value) { }

    public void onGw2StorageCoefficientChanged(hms.ParamValue value) { }

    public void onFlagChanged(int index, boolean flag) { }
}
