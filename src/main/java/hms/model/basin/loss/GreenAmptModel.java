package hms.model.basin.loss;

import hms.model.basin.GridCell;

/**
 * Per-cell Green and Ampt loss, computed by its own copy of the subbasin's method.
 */
public class GreenAmptModel extends LossMethodBase
{
    private GreenAmptLoss state;

    public GreenAmptModel(GridCell cell)
    {
        super(cell);
    }

    public LossMethod2 getMethodType()
    {
        return LossMethod2.GREEN_AND_AMPT;
    }

    public LossModel getLossModel()
    {
        return state;
    }

    /**
     * source must be a GreenAmptLoss or the cast throws. The old state is released before replacement.
     */
    public int setLossMethod(LossMethod source)
    {
        if(state != null)
        {
            state.release();
            state = null;
        }
        state = new GreenAmptLoss((GreenAmptLoss)source, source.basin);
        return 0;
    }
}
