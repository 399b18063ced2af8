/*
 * Extends the weighted averaging of LossAccumulator to soil and two groundwater layers, writing
 * results into the SoilElement's series arrays. Each state adds its value times its weight, and
 * each result is that sum divided by weightSum. accumulateWeight and finish handle the starting
 * storages, written at index 0. accumulate and storeResult(i) handle each step, writing flows at
 * index i and end-of-step storages at index i + 1. Both adders grow the shared weightSum, so reset
 * must run between passes.
 */
package hms.model.basin.loss;

import hms.model.basin.BasinElementState;
import hms.model.basin.TripleValue;

class ExtendedAccumulator extends LossAccumulator
{
    double sumSoilStorage;
    double sumSoilStoragePercent;
    double sumSoilOutflow;
    double sumSoilPercolation;
    double sumGw1Storage;
    double sumGw1Outflow;
    double sumGw1Inflow;
    double sumGw2Storage;
    double sumGw2Outflow;
    double sumGw2Inflow;
    /**
     * Kept apart from the superclass owner field so the soil arrays and groundwater checks can be
     * used without a cast.
     */
    final SoilElement soilElement;

    public ExtendedAccumulator(SoilElement element)
    {
        super(element);
        soilElement = element;
    }

    /**
     * Only storages are gathered here, since the starting state has no outflow or percolation.
     */
    protected void accumulateWeight(BasinElementState state)
    {
        super.accumulateWeight(state);
        double weight = state.getWeight();
        sumSoilStorage += state.getSoilStorage() * weight;
        sumSoilStoragePercent += state.getSoilStoragePercent() * weight;
        // A groundwater layer is skipped entirely when the element has no capacity grid for it,
        // and its arrays are then left untouched.
        if(soilElement.hasGroundwaterCapacityGrid1())
            sumGw1Storage += state.getTriple(1).upperValue * weight;
        if(soilElement.hasGroundwaterCapacityGrid2())
            sumGw2Storage += state.getTriple(2).upperValue * weight;
    }

    protected void finish()
    {
        super.finish();
        // If no state was added, weightSum is 0 and these averages come out as NaN.
        soilElement.soilStorageValues[0] = sumSoilStorage / weightSum;
        soilElement.soilStoragePercentValues[0] = sumSoilStoragePercent / weightSum;
        if(soilElement.hasGroundwaterCapacityGrid1())
            soilElement.gw1StorageValues[0] = sumGw1Storage / weightSum;
        if(soilElement.hasGroundwaterCapacityGrid2())
            soilElement.gw2StorageValues[0] = sumGw2Storage / weightSum;
    }

    protected void reset()
    {
        super.reset();
        sumSoilStorage = 0.0D;
        sumSoilStoragePercent = 0.0D;
        sumSoilOutflow = 0.0D;
        sumSoilPercolation = 0.0D;
        sumGw1Storage = 0.0D;
        sumGw1Outflow = 0.0D;
        sumGw1Inflow = 0.0D;
        sumGw2Storage = 0.0D;
        sumGw2Outflow = 0.0D;
        sumGw2Inflow = 0.0D;
    }

    /**
     * For each groundwater layer the triple's upper value is read as storage, middle as outflow
     * and lower as inflow.
     */
    protected void accumulate(BasinElementState state)
    {
        super.accumulate(state);
        double weight = state.getWeight();
        sumSoilStorage += state.getSoilStorage() * weight;
        sumSoilStoragePercent += state.getSoilStoragePercent() * weight;
        sumSoilOutflow += state.getSoilOutflow() * weight;
        sumSoilPercolation += state.getSoilPercolationRate() * weight;
        if(soilElement.hasGroundwaterCapacityGrid1())
        {
            TripleValue triple = state.getTriple(1);
            sumGw1Storage += triple.upperValue * weight;
            sumGw1Outflow += triple.middleValue * weight;
            sumGw1Inflow += triple.lowerValue * weight;
        }
        if(soilElement.hasGroundwaterCapacityGrid2())
        {
            TripleValue triple1 = state.getTriple(2);
            sumGw2Storage += triple1.upperValue * weight;
            sumGw2Outflow += triple1.middleValue * weight;
            sumGw2Inflow += triple1.lowerValue * weight;
        }
    }

    protected void storeResult(int i)
    {
        super.storeResult(i);
        soilElement.soilOutflowValues[i] = sumSoilOutflow / weightSum;
        // Soil percolation is stored as the soil inflow series.
        soilElement.soilInflowValues[i] = sumSoilPercolation / weightSum;
        // Storage arrays run one slot ahead of flow arrays: with i = 0, flows fill slot 0 and
        // storages fill slot 1, after the starting value set in finish.
        soilElement.soilStorageValues[i + 1] = sumSoilStorage / weightSum;
        soilElement.soilStoragePercentValues[i + 1] = sumSoilStoragePercent / weightSum;
        if(soilElement.hasGroundwaterCapacityGrid1())
        {
            soilElement.gw1OutflowValues[i] = sumGw1Outflow / weightSum;
            soilElement.gw1InflowValues[i] = sumGw1Inflow / weightSum;
            soilElement.gw1StorageValues[i + 1] = sumGw1Storage / weightSum;
        }
        if(soilElement.hasGroundwaterCapacityGrid2())
        {
            soilElement.gw2OutflowValues[i] = sumGw2Outflow / weightSum;
            soilElement.gw2InflowValues[i] = sumGw2Inflow / weightSum;
            soilElement.gw2StorageValues[i + 1] = sumGw2Storage / weightSum;
        }
    }
}
