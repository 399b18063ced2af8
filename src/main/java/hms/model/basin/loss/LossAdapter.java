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

    public void onA(hms.ParamValue paramvalue) {}
    
    public void onB(hms.ParamValue paramvalue) {}
    
    public void onD(hms.ParamValue paramvalue) {}
    public void onE(hms.ParamValue paramvalue) {}

    public void onRetentionChanged(boolean flag) {}
}
