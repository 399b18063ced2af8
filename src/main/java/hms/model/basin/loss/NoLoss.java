package hms.model.basin.loss;

import hms.model.basin.GridCell;

/**
 * Per-cell no loss: every cell's precipitation is excess, computed by its own copy of the subbasin's method.
 */
public class NoLoss extends LossMethodBase
{
    private EndLossComputation state;

    public NoLoss(GridCell cell)
    {
        super(cell);
    }

    public LossMethod2 getMethodType()
    {
        return LossMethod2.NONE;
    }

    public LossModel getLossModel()
    {
        return state;
    }

    /**
     * source must be a EndLossComputation or the cast throws. The old state is released before replacement.
     */
    public int setLossMethod(LossMethod source)
    {
        if(state != null)
        {
            state.release();
            state = null;
        }
        state = new EndLossComputation((EndLossComputation)source, source.basin);
        return 0;
    }
}
