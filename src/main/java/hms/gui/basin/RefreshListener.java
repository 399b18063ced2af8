/*
 * Refreshes a ZoneTabHandler whenever the composite subbasin sends a value through this sink. The
 * value itself is ignored, and every call results in a refresh. detach clears the handler, and
 * later values then end in a caught NullPointerException.
 */
package hms.gui.basin;

import hms.ParamValue;
import hms.model.precip.CompositeSubbasin;
import hms.model.precip.ItemOutputSink;

/**
 * RefreshListener tells the zone tab handler to refresh whenever the
 * value changes.
 */

class RefreshListener extends ItemOutputSink
{
    public RefreshListener(ZoneTabHandler zoneTabHandler, ZoneTabHandler panel, CompositeSubbasin subbasin)
    {
        super(subbasin);
        mclient = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        mclient = null;
    }

    @Override
    public void setValue(ParamValue val)
    {
        try {
            mclient.refresh();
        } catch (NullPointerException npe) {
            return;
        }
    }

    private ZoneTabHandler mclient;
}
