/*
 * Empty change handlers tied to a MuskingumRoute; a subclass overrides only those it needs.
 */
package hms.model.basin.reach;

import hms.ParamValue;

public class RouteListener
    extends ListenerSlot
{
    public RouteListener(MuskingumRoute elem)
    {
        super(elem);
    }

    public void onKChanged(ParamValue param)
    {
    }

    public void onXChanged(ParamValue param)
    {
    }

    public void onStepsChanged(ParamValue param)
    {
    }

}
