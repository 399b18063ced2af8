package hms.model.basin.loss;

import hms.model.basin.BasinElementState;

/**
 * Accumulator of a soil moisture accounting loss computed by grid cells: as StateCalculator, with
 * the weighted soil fill fraction of the cells (their soil storage percent) as the soil fill
 * fraction of each interval, index 0 holding the starting fill.
 */
class LossEditor extends StateCalculator
{
    public LossEditor(DeficitConstantLoss3 owner)
    {
        super(owner);
    }

    protected double stateOf(BasinElementState state)
    {
        return state.getSoilStoragePercent();
    }

    protected void storeState(double value, int index)
    {
        ((DeficitConstantLoss3) owner).setStorageValue(value, index);
    }
}
