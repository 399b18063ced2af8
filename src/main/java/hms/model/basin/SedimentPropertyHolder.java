package hms.model.basin;

import hec.heclib.util.HecDouble;

import hms.model.BasinListener;

/**
 * Listener of a source element; the callbacks do nothing here.
 */
public class SedimentPropertyHolder extends BasinListener
{
    public SedimentPropertyHolder(GagedFlowElement source)
    {
        super(source);
    }

    public void onFlowRatioChange(HecDouble ratio)
    {
    }

    public void onFlowGageChange(String gage)
    {
    }

    public void onConstantValueChange(HecDouble value)
    {
    }
}
