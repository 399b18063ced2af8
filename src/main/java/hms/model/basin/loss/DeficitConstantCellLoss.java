package hms.model.basin.loss;

import hec.heclib.util.HecDouble;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell;


/**
 * Per-cell deficit and constant loss that holds its own DeficitConstantLoss2 state, copied from a
 * deficit and constant source or built from the cell's values of a gridded one.
 */
public class DeficitConstantCellLoss extends LossMethodBase
{
    private DeficitConstantLoss2 state;

    public DeficitConstantCellLoss(GridCell cell)
    {
        super(cell);
    }

    public LossMethod2 getMethodType()
    {
        return LossMethod2.DEFICIT_CONSTANT;
    }

    public LossModel getLossModel()
    {
        return state;
    }

    /**
     * Any other method type returns -1 and leaves the current state unchanged.
     */
    public int setLossMethod(LossMethod source)
    {
        if(source.getMethod().equals(LossMethod2.GRIDDED_DEFICIT_CONSTANT))
        {
            return initGridded((DeficitConstantLoss)source);
        } else
        if(source.getMethod().equals(LossMethod2.DEFICIT_CONSTANT))
        {
            release();
            state = new DeficitConstantLoss2((DeficitConstantLoss2)source, source.basin);
            return 0;
        } else
        {
            return -1;
        }
    }

    private void release()
    {
        if(state != null)
        {
            state.release();
            state = null;
        }
    }

    /**
     * The cell's scaled grid values become the deficits, the constant rate and the impervious
     * percent. A missing or negative deficit or rate is reported with the cell as "x,y".
     */
    private int initGridded(DeficitConstantLoss source)
    {
        release();
        state = new DeficitConstantLoss2(source.basin);
        int i = cell.getGridX();
        int j = cell.getGridY();
        double initial = source.getInitialDeficit(i, j);
        double maximum = source.getMaximumDeficit(i, j);
        double rate = source.getConstantRate(i, j);
        if(initial < 0.0D || maximum < 0.0D || rate < 0.0D)
        {
            Object args[] = new Object[1];
            args[0] = String.valueOf(i) + "," + String.valueOf(j);
            ErrorProcessor.notifyError(43091, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            return -1;
        }
        state.setInitialDeficit(new HecDouble(initial));
        state.setMaximumDeficit(new HecDouble(maximum));
        state.setConstantLossRate(new HecDouble(rate));
        double impervious = source.getImperviousArea(i, j);
        if(impervious >= 0.0D)
            state.setStateValue(new HecDouble(impervious));
        return 0;
    }
}
