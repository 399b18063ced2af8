package hms.model.basin.loss;

import hms.model.basin.GridCell;

import java.io.PrintWriter;

public class InitialConstantLoss extends LossMethodBase
{
    private InitialConstantLoss2 state;

    public InitialConstantLoss(GridCell cell)
    {
        super(cell);
    }

    public LossMethod2 getMethodType()
    {
        return LossMethod2.INITIAL_CONSTANT;
    }

    public LossModel getLossModel()
    {
        return state;
    }

    /**
     * source must be a InitialConstantLoss2 or the cast throws. The old state is detached before
     * replacement, and the result is always 0.
     */
    public int setLossMethod(LossMethod source)
    {
        if(state != null)
        {
            state.release();
            state = null;
        }
        state = new InitialConstantLoss2((InitialConstantLoss2)source, source.basin);
        return 0;
    }

    /**
     * Requires setLossMethod to have run first, otherwise state is null.
     */
    public int computeRetention(boolean cumulative)
    {
        return state.computeRetention(cumulative);
    }

    public int printLossRate(PrintWriter writer)
    {
        return state.writeSummary(writer);
    }

    public double getLossIncrement()
    {
        return state.getLossIncrement();
    }
}
