/*
 * Registers itself with a reservoir reach through ListenerSlot when made, and offers empty hooks,
 * which a subclass can override, for changes to the reach's tables, reach count, invert elevation
 * and initial flow settings.
 */
package hms.model.basin.reach;

import hms.ParamValue;

/**
 * Listener of a Modified Puls routing; the callbacks do nothing here.
 */
public class SedimentParameterListener extends ListenerSlot
{
    public SedimentParameterListener(ReservoirReach element)
    {
        super(element);
    }

    public void storageOutflowTableChanged(String name)
    {
    }

    public void elevationDischargeTableChanged(String name)
    {
    }

    public void numberOfReachesChanged(ParamValue value)
    {
    }

    public void invertElevationChanged(ParamValue value)
    {
    }

    public void initialFlowChanged(ParamValue value)
    {
    }

    public void initialOutflowEqualsInflowChanged(boolean equal)
    {
    }
}
