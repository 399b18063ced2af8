package hms.model.basin.loss;

import hms.model.basin.BasinElementState;

/**
 * Accumulator of a deficit and constant loss computed by grid cells: besides the area-weighted
 * loss, the weighted moisture deficit of the cells (their deficit value) becomes the deficit sample
 * of each interval, index 0 holding the starting deficit. LossEditor keeps another state of the
 * cells the same way.
 */
class StateCalculator extends LossAccumulator
{
    double sumState;

    public StateCalculator(LossMethod owner)
    {
        super(owner);
    }

    /** The state of a cell that is weighted. */
    protected double stateOf(BasinElementState state)
    {
        return state.getDeficitValue();
    }

    /** Hands the owner the weighted state of an interval. */
    protected void storeState(double value, int index)
    {
        ((DeficitConstantLoss2) owner).setDeficitSample(value, index);
    }

    protected void accumulateWeight(BasinElementState state)
    {
        super.accumulateWeight(state);
        sumState += stateOf(state) * state.getWeight();
    }

    protected void finish()
    {
        super.finish();
        storeState(sumState / weightSum, 0);
    }

    protected void reset()
    {
        super.reset();
        sumState = 0.0;
    }

    protected void accumulate(BasinElementState state)
    {
        super.accumulate(state);
        sumState += stateOf(state) * state.getWeight();
    }

    protected void storeResult(int i)
    {
        super.storeResult(i);
        storeState(sumState / weightSum, i + 1);
    }
}
