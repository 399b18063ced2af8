package hms.model.basin.loss;

import hms.ParamValue;

/**
 * Listener of a Green and Ampt loss method, told of each new parameter value.
 */
public class GreenAmptLossObserver extends LossHandler
{
    public GreenAmptLossObserver(GreenAmptLoss loss)
    {
        super(loss);
    }

    public void initialContentChanged(ParamValue value) { }

    public void saturatedContentChanged(ParamValue value) { }

    public void suctionChanged(ParamValue value) { }

    public void conductivityChanged(ParamValue value) { }

    public void imperviousChanged(ParamValue value) { }

    /** The impervious percent is the parameter LossMethod reports to every handler. */
    public void onParamChanged(ParamValue value)
    {
        imperviousChanged(value);
    }
}
