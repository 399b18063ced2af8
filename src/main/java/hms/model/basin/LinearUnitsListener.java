package hms.model.basin;

import hms.ParamValue;

/**
 * Observer of a specified-release reservoir; the callbacks do nothing here.
 */
public class LinearUnitsListener extends BasinObserver
{
    public LinearUnitsListener(ReservoirRouting owner)
    {
        super(owner);
    }

    public void onOutflowGageChanged(String name)
    {
    }

    public void onMaxDischargeChanged(ParamValue value)
    {
    }

    public void onStorageCapacityChanged(ParamValue value)
    {
    }
}
