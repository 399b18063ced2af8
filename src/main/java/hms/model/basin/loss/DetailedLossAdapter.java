package hms.model.basin.loss;

/**
 * Registers with the given loss through LossHandler. Every handler is empty, so subclasses
 * override only what they need. Call detach to unregister.
 */
public class DetailedLossAdapter extends LossHandler
{
    public DetailedLossAdapter(DeficitConstantLoss3 deficitconstantloss3)
    {
        super(deficitconstantloss3);
    }

    public void onInitialSoilStorageChanged(hms.ParamValue paramvalue) {}
    public void onInitialGw1Changed(hms.ParamValue paramvalue) {}
    public void onInitialGw2Changed(hms.ParamValue paramvalue) { }
    public void onSoilMaxStorageChanged(hms.ParamValue paramvalue) {  }

    public void onSoilTensionChanged(hms.ParamValue paramvalue) { }
    public void onSimultaneousChanged(boolean flag) { }

    public void onSoilMaxInfiltrationChanged(hms.ParamValue paramvalue) { }

    public void onSoilMaxPercolationChanged(hms.ParamValue paramvalue) { }

    public void onGw1MaxStorageChanged(hms.ParamValue paramvalue) { }

    public void onGw1MaxPercolationChanged(hms.ParamValue paramvalue) { }

    public void onGw1StorageCoefficientChanged(hms.ParamValue paramvalue) { }

    public void onGw2MaxStorageChanged(hms.ParamValue paramvalue) { }

    public void onGw2MaxPercolationChanged(hms.ParamValue paramvalue) { }

    public void onGw2StorageCoefficientChanged(hms.ParamValue paramvalue) { }

    public void onFlagChanged(int i, boolean flag) { }
}
