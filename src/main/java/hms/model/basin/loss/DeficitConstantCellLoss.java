package hms.model.basin.loss;

import hec.heclib.util.HecDouble;

import hms.model.basin.GridCell;


/**
 * Per-cell deficit and constant loss that holds its own DeficitConstantLoss2 state, copied from a
 * deficit and constant source or built from the cell's values of a gridded one.
 */
public class DeficitConstantCellLoss extends GriddedCellLoss
{
    private DeficitConstantLoss2 state;

    public DeficitConstantCellLoss(GridCell cell)
    {
        super(cell, LossMethod2.DEFICIT_CONSTANT, LossMethod2.GRIDDED_DEFICIT_CONSTANT);
    }

    public LossModel getLossModel()
    {
        return state;
    }

    protected int copy(LossMethod source)
    {
        state = new DeficitConstantLoss2((DeficitConstantLoss2)source, source.basin);
        return 0;
    }

    /**
     * The cell's scaled grid values become the deficits, the constant rate and the impervious
     * percent. A missing or negative deficit or rate is reported with the cell as "x,y".
     */
    protected int initGridded(LossMethod grid, int i, int j)
    {
        DeficitConstantLoss source = (DeficitConstantLoss)grid;
        state = new DeficitConstantLoss2(source.basin);
        double initial = source.getInitialDeficit(i, j);
        double maximum = source.getMaximumDeficit(i, j);
        double rate = source.getConstantRate(i, j);
        if(initial < 0.0D || maximum < 0.0D || rate < 0.0D)
            return missingValue(i, j);
        state.setInitialDeficit(new HecDouble(initial));
        state.setMaximumDeficit(new HecDouble(maximum));
        state.setConstantLossRate(new HecDouble(rate));
        double impervious = source.getImperviousArea(i, j);
        if(impervious >= 0.0D)
            state.setStateValue(new HecDouble(impervious));
        return 0;
    }
}
