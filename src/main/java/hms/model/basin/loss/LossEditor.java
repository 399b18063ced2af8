package hms.model.basin.loss;

import hms.model.basin.BasinElementState;

/**
 * Accumulator of a soil moisture accounting loss computed by grid cells: besides the area-weighted
 * loss, the weighted soil fill fraction of the cells (their soil storage percent) becomes the soil
 * fill fraction of each interval, index 0 holding the starting fill.
 */
class LossEditor extends LossAccumulator
{
    double sumSoilFraction;
    final DeficitConstantLoss3 soilLoss;

    public LossEditor(DeficitConstantLoss3 owner)
    {
        super(owner);
        soilLoss = owner;
    }

    protected void accumulateWeight(BasinElementState state)
    {
        super.accumulateWeight(state);
        sumSoilFraction += state.getSoilStoragePercent() * state.getWeight();
    }

    protected void finish()
    {
        super.finish();
        soilLoss.setStorageValue(sumSoilFraction / weightSum, 0);
    }

    protected void reset()
    {
        super.reset();
        sumSoilFraction = 0.0;
    }

    protected void accumulate(BasinElementState state)
    {
        super.accumulate(state);
        sumSoilFraction += state.getSoilStoragePercent() * state.getWeight();
    }

    protected void storeResult(int i)
    {
        super.storeResult(i);
        soilLoss.setStorageValue(sumSoilFraction / weightSum, i + 1);
    }
}
