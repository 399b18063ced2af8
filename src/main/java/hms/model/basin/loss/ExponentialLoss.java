package hms.model.basin.loss;

import hms.model.basin.GridCell;

import java.io.PrintWriter;

public class ExponentialLoss extends LossMethodBase
{
    private ExponentialState state;
    
    public ExponentialLoss(GridCell cell)
    {
        super(cell);
    }

    public LossMethod2 getModelType()
    {
        return LossMethod2.EXPONENTIAL;
    }

    public LossModel getLossModel()
    {
        return state;
    }

    /**
     * source must be an ExponentialState or the cast throws. The old state is detached before
     * replacement, and the result is always 0.
     */
    public int copyFrom(LossMethod source)
    {
        if(state != null)
        {
            state.detach();
            state = null;
        }
        state = new ExponentialState((ExponentialState)source, source.basin);
        return 0;
    }

    /**
     * These delegates require copyFrom to have run first, otherwise state is null.
     */
    public int printLossRate(PrintWriter printwriter)
    {
        return state.writeDetails(printwriter);
    }

    public int computeRetention(boolean flag)
    {
        return state.computeRetention(flag);
    }

    public double getLossIncrement()
    {
        return state.getLossIncrement();
    }
}
