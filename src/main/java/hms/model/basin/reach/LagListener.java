/*
 * Lag-change callbacks that do nothing until overridden; LagRoute passes onLagChanged a copy of
 * each new lag.
 */
package hms.model.basin.reach;

import hms.ParamValue;

public class LagListener
    extends ListenerSlot
{
    public LagListener(BasinElement elem)
    {
        super(elem);
    }

    public void onLagChanged(ParamValue param)
    {
    }
    
    public void onLagSet(ParamValue param)
    {
    }

}
