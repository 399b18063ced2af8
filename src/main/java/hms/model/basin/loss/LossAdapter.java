package hms.model.basin.loss;

/**
 * Registers with the given loss through LossHandler. Every callback here does nothing unless a
 * subclass overrides it.
 */
public class LossAdapter extends LossHandler
{
    public LossAdapter(DeficitConstantLoss2 deficitconstantloss2)
    {
        super(deficitconstantloss2);
    }

    public void onInitialDeficit(hms.ParamValue paramvalue) {}
    
    public void onMaximumDeficit(hms.ParamValue paramvalue) {}
    
    public void onConstantLossRate(hms.ParamValue paramvalue) {}
    public void onRecoveryFactor(hms.ParamValue paramvalue) {}

    public void onSimultaneousPrecipEt(boolean flag) {}
}
