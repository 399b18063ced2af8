package hms.model.basin.loss;

import hms.model.basin.GridCell;

import java.io.PrintWriter;

/**
 * The loss of one grid cell: a per-cell copy (the loss model) of the subbasin's loss method,
 * made by setLossMethod with the cell's own values for a gridded method.
 */
public abstract class LossMethodBase
{
    protected GridCell cell;

    public LossMethodBase(GridCell cell)
    {
        this.cell = cell;
    }

    public abstract LossMethod2 getMethodType();

    public abstract LossModel getLossModel();

    /** Builds the cell's loss model from the subbasin's method; 0 on success, -1 otherwise. */
    public abstract int setLossMethod(LossMethod source);

    public abstract int computeRetention(boolean flag);

    public abstract int printLossRate(PrintWriter printwriter);

    public abstract double getLossIncrement();

    public double getRetentionCapacity()
    {
        LossModel model = getLossModel();
        return model == null ? 0.0 : model.getRetentionCapacity();
    }

    public void detach()
    {
        LossModel model = getLossModel();
        if (model instanceof LossMethod)
            ((LossMethod) model).release();
        cell = null;
    }
}
