package hms.model.basin.loss;

import hms.model.basin.BasinComponentBase;
import hms.model.basin.SoilMoistureUnit;

/**
 * Forwards the observed soil unit's name changes and other changes to basin's listeners. model is
 * stored but not used here.
 */
class LinearUnitsListener extends BasinComponentBase
{
    protected DeficitConstantLoss3 basin;
    final DeficitConstantLoss3 model;


    /**
     * Constructor for the listener.
     *
     * @param soilUnit The soilUnit being observed.
     */
    public LinearUnitsListener(DeficitConstantLoss3 outer, SoilMoistureUnit soilUnit, DeficitConstantLoss3 target)
    {
        // basin receives the notifications, not outer.
        super(soilUnit);
        this.model = outer;
        this.basin = target;
    }

    /**
     * Called when the name changes.
     *
     * @param oldName Previous name.
     */
    @Override
    public void onNameChanged(String oldName)
    {
        this.basin.notifyListeners();
    }

    /**
     * Called when the observed item changes.
     */
    @Override
    public void onChanged()
    {
        this.basin.notifyListeners();
    }
}
