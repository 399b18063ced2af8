/*
 * Time-weights a canopy's per-step state values and writes the averages into the owning
 * GriddedCanopy's output arrays, after letting the parent class do its own bookkeeping.
 */
package hms.model.basin.canopy;

import hms.model.basin.BasinElementState;

class CanopyAccumulator extends CanopyAccumulator2
{

    CanopyAccumulator(GriddedCanopy canopy)
    {
        super(canopy);
        owner = canopy;
    }

    @Override
    void accumulate(BasinElementState state)
    {
        super.accumulate(state);
        double duration = state.getTimeStep();
        // Only the flow is weighted here; accumulateAll also weights the primary and secondary
        // values. Example: flow 2 over 10 and flow 4 over 30 give weightedSum 140, and with total
        // 40 finish stores 3.5.
        weightedSum += state.getFlow() * duration;
    }

    @Override
    void finish()
    {
        super.finish();
        owner.instantValues[0] = weightedSum / total;
    }

    @Override
    void reset()
    {
        super.reset();
        weightedSum = 0.0D;
        weightedPrimary = 0.0D;
        weightedSecondary = 0.0D;
    }

    @Override
    void accumulateAll(BasinElementState state)
    {
        super.accumulateAll(state);
        double duration = state.getTimeStep();
        weightedSum += state.getFlow() * duration;
        weightedPrimary += state.getPrimaryValue() * duration;
        weightedSecondary += state.getSecondaryValue() * duration;
    }

    @Override
    void store(int step)
    {
        super.store(step);
        owner.secondaryValues[step] = weightedPrimary / total;
        owner.primaryValues[step] = weightedSecondary / total;
        // Instant values use slot step + 1 because slot 0 is the one that finish and setPrecision
        // fill.
        owner.instantValues[step + 1] = weightedSum / total;
    }

    double weightedSum;
    double weightedPrimary;
    double weightedSecondary;
    final GriddedCanopy owner;
}
