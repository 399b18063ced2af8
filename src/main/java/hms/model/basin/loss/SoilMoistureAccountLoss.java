package hms.model.basin.loss;

import hec.heclib.util.HecDouble;

import hms.model.basin.GridCell;
import hms.model.basin.TripleValue;


/**
 * Per-cell soil moisture accounting that holds its own DeficitConstantLoss3 state, copied from a
 * soil moisture accounting source or built from the cell's values of the gridded one.
 */
public class SoilMoistureAccountLoss extends GriddedCellLoss
{
    private DeficitConstantLoss3 state;

    public SoilMoistureAccountLoss(GridCell cell)
    {
        super(cell, LossMethod2.SOIL_MOISTURE_ACCOUNT, LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT);
    }

    public LossModel getLossModel()
    {
        return state;
    }

    protected int copy(LossMethod source)
    {
        state = new DeficitConstantLoss3((DeficitConstantLoss3)source, source.basin);
        return 0;
    }

    /**
     * The cell's grid values become the soil and groundwater parameters and the element's initial
     * percents the starting storages. A missing soil value is reported with the cell as "x,y".
     */
    protected int initGridded(LossMethod grid, int i, int j)
    {
        SoilElement source = (SoilElement)grid;
        state = new DeficitConstantLoss3(source.basin);
        double capacity = source.getSoilCapacityValue(i, j);
        double infiltration = source.getInfiltrationRateValue(i, j);
        double tension = source.getTensionZoneCapacityValue(i, j);
        double percolation = source.getSoilPercolationRateValue(i, j);
        if(capacity < 0.0D || infiltration < 0.0D || tension < 0.0D || percolation < 0.0D)
            return missingValue(i, j);
        state.setSoilMaxStorage(new HecDouble(capacity));
        state.setSoilMaxInfiltration(new HecDouble(infiltration));
        state.setSoilTensionStorage(new HecDouble(tension));
        state.setSoilMaxPercolation(new HecDouble(percolation));
        state.setInitialSoilStorage(source.copySoilStorage().getHecValue());
        int layers = source.getGroundwaterLayer();
        if(layers >= 1)
        {
            state.setGw1MaxStorage(new HecDouble(source.getGroundwaterCapacityValue1(i, j)));
            state.setGw1StorageCoefficient(new HecDouble(source.getGroundwaterStorageCoefficientValue1(i, j)));
            state.setGw1MaxPercolation(new HecDouble(source.getGroundwaterPercolationRateValue1(i, j)));
            state.setInitialGw1Storage(source.copyGw1Storage().getHecValue());
        }
        if(layers >= 2)
        {
            state.setGw2MaxStorage(new HecDouble(source.getGroundwaterCapacityValue2(i, j)));
            state.setGw2StorageCoefficient(new HecDouble(source.getGroundwaterStorageCoefficientValue2(i, j)));
            state.setGw2MaxPercolation(new HecDouble(source.getGroundwaterPercolationRateValue2(i, j)));
            state.setInitialGw2Storage(source.copyGw2Storage().getHecValue());
        }
        return 0;
    }

    /**
     * Storage (upper), lateral outflow (middle) and inflow (lower) of groundwater layer 1 or 2 in
     * the last interval; all zero for a layer that is not in use.
     */
    public TripleValue getLayerAt(int layer)
    {
        TripleValue triple = new TripleValue();
        GroundwaterStore store = state.getGroundwaterStore(layer);
        if(store != null && store.isActive())
        {
            triple.upperValue = store.getCurrentStorage();
            triple.middleValue = store.getValue();
            triple.lowerValue = store.getInflow();
        }
        return triple;
    }
}
