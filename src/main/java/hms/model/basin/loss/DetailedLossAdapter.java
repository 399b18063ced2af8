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

    public void onA(hms.ParamValue paramvalue) {}
    public void onB(hms.ParamValue paramvalue) {}
    public void onD(hms.ParamValue paramvalue) { }
    public void onE(hms.ParamValue paramvalue) {  }

    public void onF(hms.ParamValue paramvalue) { }
    public void onRetentionChanged(boolean flag) { }

    public void onG(hms.ParamValue paramvalue) { }

    public void onH(hms.ParamValue paramvalue) { }

    public void onI(hms.ParamValue paramvalue) { }

    public void onJ(hms.ParamValue paramvalue) { }

    public void onK(hms.ParamValue paramvalue) { }

    public void onL(hms.ParamValue paramvalue) { }

    public void onM(hms.ParamValue paramvalue) { }

    public void onN(hms.ParamValue paramvalue) { }

    public void onFlag(int i, boolean flag) { }
}
