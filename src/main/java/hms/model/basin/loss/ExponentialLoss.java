package hms.model.basin.loss;

import hms.model.basin.GridCell;

import java.io.PrintWriter;

public class ExponentialLoss extends LossMethodBase
{
    private ExponentialLoss2 state;
    
    public ExponentialLoss(GridCell cell)
    {
        super(cell);
    }

    public LossMethod2 getMethodType()
    {
        return LossMethod2.EXPONENTIAL;
    }

    public LossModel getLossModel()
    {
        return state;
    }

    /**
     * source must be an ExponentialLoss2 or the cast throws. The old state is detached before
     * replacement, and the result is always 0.
     */
    public int setLossMethod(LossMethod source)
    {
        if(state != null)
        {
            state.release();
            state = null;
        }
        state = new ExponentialLoss2((ExponentialLoss2)source, source.basin);
        return 0;
    }

    /**
     * These delegates require setLossMethod to have run first, otherwise state is null.
     */
    public int printLossRate(PrintWriter writer)
    {
        return state.writeSummary(writer);
    }

    public int computeRetention(boolean cumulative)
    {
        return state.computeRetention(cumulative);
    }

    public double getLossIncrement()
    {
        return state.getLossIncrement();
    }
}
