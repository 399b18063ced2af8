package hms.model.basin.loss;

import hms.model.basin.GridCell;

import java.io.PrintWriter;

public class InitialConstantLoss extends LossMethodBase
{
    private HydraulicState state;

    public InitialConstantLoss(GridCell cell)
    {
        super(cell);
    }

    public LossMethod2 getModelType()
    {
        return LossMethod2.INITIAL_CONSTANT;
    }

    public LossModel getLossModel()
    {
        return state;
    }

    /**
     * source must be a HydraulicState or the cast throws. The old state is detached before
     * replacement, and the result is always 0.
     */
    public int copyFrom(LossMethod source)
    {
        if(state != null)
        {
            state.detach();
            state = null;
        }
        state = new HydraulicState((HydraulicState)source, source.basin);
        return 0;
    }

    /**
     * Requires copyFrom to have run first, otherwise state is null.
     */
    public int computeRetention(boolean flag)
    {
        return state.computeRetention(flag);
    }

    public int printLossRate(PrintWriter printwriter)
    {
        return state.writeDetails(printwriter);
    }

    public double getLossIncrement()
    {
        return state.getLossIncrement();
    }
}
