package hms.model.basin.reach;

import hms.ParamValue;

/**
 * Listener of a straddle-stagger routing; the callbacks do nothing here.
 */
public class RunListener extends ListenerSlot
{
    public RunListener(LagStraddleRoute element)
    {
        super(element);
    }

    public void lagChanged(ParamValue param)
    {
    }

    public void straddleDurationChanged(ParamValue param)
    {
    }
}
