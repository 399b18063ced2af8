/*
 * Listener for a DeficitConstantLoss2 with empty callbacks for each deficit, rate and option
 * change; a subclass overrides what it needs.
 */
package hms.model.basin.loss;

public class LossAdapter extends LossHandler
{
    public LossAdapter(DeficitConstantLoss2 loss)
    {
        super(loss);
    }

    public void onInitialDeficit(hms.ParamValue value) {}
    
    public void onMaximumDeficit(hms.ParamValue value) {}
    
    public void onConstantLossRate(hms.ParamValue value) {}
    public void onRecoveryFactor(hms.ParamValue value) {}

    public void onSimultaneousPrecipEt(boolean simultaneous) {}
}
