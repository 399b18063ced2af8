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

    /** The cell's loss model must be set by setLossMethod first. */
    public int computeRetention(boolean cumulative)
    {
        return getLossModel().computeRetention(cumulative);
    }

    public int printLossRate(PrintWriter writer)
    {
        return getLossModel().writeSummary(writer);
    }

    public double getLossIncrement()
    {
        return getLossModel().getLossIncrement();
    }

    public double getRetentionCapacity()
    {
        LossModel model = getLossModel();
        return model == null ? 0.0 : model.getRetentionCapacity();
    }

    public double getDeficit()
    {
        LossModel model = getLossModel();
        return model == null ? 0.0 : model.getDeficit();
    }

    public double getInfiltrationRate()
    {
        LossModel model = getLossModel();
        return model == null ? 0.0 : model.getInfiltrationRate();
    }

    public double getAbstractionDepth()
    {
        LossModel model = getLossModel();
        return model == null ? 0.0 : model.getAbstractionDepth();
    }

    public double getPercentImpervious()
    {
        LossModel model = getLossModel();
        return model == null ? 0.0 : model.getPercentImpervious();
    }

    public double getStorage()
    {
        LossModel model = getLossModel();
        return model == null ? 0.0 : model.getStorage();
    }

    public void detach()
    {
        LossModel model = getLossModel();
        if (model instanceof LossMethod)
            ((LossMethod) model).release();
        cell = null;
    }
}
