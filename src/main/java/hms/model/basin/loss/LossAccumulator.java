/*
 * Computes area-weighted means of per-cell loss for one time step of its owner. Each call to
 * accumulate adds a state's weight to weightSum and its weighted excess and loss to the sums.
 * storeResult(i) stores sumLoss / weightSum in owner.windowValues[i]; for example weights 2 and 1
 * with losses 0.3 and 0.6 store 0.4. reset clears the sums between steps.
 */
package hms.model.basin.loss;

import hms.model.basin.BasinElementState;

public class LossAccumulator
{
    double weightSum;
    double sumExcess;
    double sumLoss;
    final LossMethod owner;

    public LossAccumulator(LossMethod owner)
    {
        this.owner = owner;
    }

    protected void accumulateWeight(BasinElementState state)
    {
        double weight = state.getWeight();
        weightSum += weight;
    }

    protected void finish()
    {
    }

    protected void reset()
    {
        weightSum = 0.0D;
        sumExcess = 0.0D;
        sumLoss = 0.0D;
    }

    protected void accumulate(BasinElementState state)
    {
        double weight = state.getWeight();
        weightSum += weight;
        sumExcess += state.getExcess() * weight;
        sumLoss += state.getLoss() * weight;
    }

    protected void storeResult(int i)
    {
        owner.windowValues[i] = sumLoss / weightSum;
    }
}
