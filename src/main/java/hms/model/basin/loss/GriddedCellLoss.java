package hms.model.basin.loss;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell;

/**
 * A cell's loss that holds its own state: a copy of the subbasin's plain method, or one built from
 * the cell's values of the gridded method.
 */
public abstract class GriddedCellLoss extends LossMethodBase
{
    private final LossMethod2 plain;
    private final LossMethod2 gridded;

    protected GriddedCellLoss(GridCell cell, LossMethod2 plain, LossMethod2 gridded)
    {
        super(cell);
        this.plain = plain;
        this.gridded = gridded;
    }

    public LossMethod2 getMethodType()
    {
        return plain;
    }

    /**
     * Any other method type returns -1 and leaves the current state unchanged.
     */
    public int setLossMethod(LossMethod source)
    {
        boolean grid = source.getMethod().equals(gridded);
        if(!grid && !source.getMethod().equals(plain))
            return -1;
        if(getLossModel() != null)
            ((LossMethod)getLossModel()).release();
        return grid ? initGridded(source, cell.getGridX(), cell.getGridY()) : copy(source);
    }

    /** Replaces the state with a copy of the plain method; 0. */
    protected abstract int copy(LossMethod source);

    /** Replaces the state with one built from the gridded method's values at cell (i, j); 0, or -1 on a missing value. */
    protected abstract int initGridded(LossMethod source, int i, int j);

    /** Reports a missing value at the cell as "x,y" and returns -1. */
    protected static int missingValue(int i, int j)
    {
        Object args[] = new Object[1];
        args[0] = String.valueOf(i) + "," + String.valueOf(j);
        ErrorProcessor.notifyError(43091, args, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        return -1;
    }
}
