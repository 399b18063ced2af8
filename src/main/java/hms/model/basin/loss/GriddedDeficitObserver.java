package hms.model.basin.loss;

import hms.ParamValue;

/**
 * Listener of a gridded deficit and constant loss, told of each new grid name and scale.
 */
public class GriddedDeficitObserver extends LossHandler
{
    public GriddedDeficitObserver(DeficitConstantLoss loss)
    {
        super(loss);
    }

    public void onInitialDeficitChanged(String grid) { }

    public void onMaximumDeficitChanged(String grid) { }

    public void onConstantRateChanged(String grid) { }

    public void onImperviousAreaChanged(String grid) { }

    public void onInitialScaleChanged(ParamValue scale) { }

    public void onMaximumScaleChanged(ParamValue scale) { }

    public void onConstantScaleChanged(ParamValue scale) { }

    public void onImperviousScaleChanged(ParamValue scale) { }
}
