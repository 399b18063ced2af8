package hms.model.basin.loss;

import hms.model.basin.BasinElementState;

/**
 * Accumulator of a deficit and constant loss computed by grid cells: besides the area-weighted
 * loss, the weighted moisture deficit of the cells (their deficit value) becomes the deficit sample
 * of each interval, index 0 holding the starting deficit.
 */
class StateCalculator extends LossAccumulator
{
    double sumDeficit;
    final DeficitConstantLoss2 deficitLoss;

    public StateCalculator(DeficitConstantLoss2 owner)
    {
        super(owner);
        deficitLoss = owner;
    }

    protected void accumulateWeight(BasinElementState state)
    {
        super.accumulateWeight(state);
        sumDeficit += state.getDeficitValue() * state.getWeight();
    }

    protected void finish()
    {
        super.finish();
        deficitLoss.setDeficitSample(sumDeficit / weightSum, 0);
    }

    protected void reset()
    {
        super.reset();
        sumDeficit = 0.0;
    }

    protected void accumulate(BasinElementState state)
    {
        super.accumulate(state);
        sumDeficit += state.getDeficitValue() * state.getWeight();
    }

    protected void storeResult(int i)
    {
        super.storeResult(i);
        deficitLoss.setDeficitSample(sumDeficit / weightSum, i + 1);
    }
}
