package hms.model.basin.reach;

import hms.ParamValue;

/**
 * Listener of a routing method; registers itself with the method when made. The channel
 * callbacks shared by the methods with a channel do nothing here.
 */
public class ListenerSlot
{
    protected BasinElement element;

    public ListenerSlot(BasinElement element)
    {
        this.element = element;
        element.addListener(this);
    }

    public void detach()
    {
        if (element != null) {
            element.removeListener(this);
            element = null;
        }
    }

    public void onLengthChanged(ParamValue param)
    {
    }

    public void onEnergySlopeChanged(ParamValue param)
    {
    }

    public void onManningsChanged(ParamValue param)
    {
    }

    public void onIncrementsChanged(ParamValue param)
    {
    }
}
