package hms.model.basin.reach;

import hms.ParamValue;

/**
 * Listener of a Muskingum-Cunge routing; the callbacks do nothing here.
 */
public class ChangeListener2 extends ListenerSlot
{
    public ChangeListener2(ReachRouting element)
    {
        super(element);
    }

    public void invertElevationChanged(ParamValue value)
    {
    }
}
