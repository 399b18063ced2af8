/*
 * Empty reach-parameter change handlers tied to a KinematicWaveReach; a subclass overrides only
 * the handlers it needs.
 */
package hms.model.basin.reach;

import hms.ParamValue;
import hms.model.basin.CrossSectionShape;

public class ReachListener
    extends ListenerSlot
{
    public ReachListener(KinematicWaveReach elem)
    {
        super(elem);
    }

    @Override
    public void onLengthChanged(ParamValue param)
    {
    }

    @Override
    public void onEnergySlopeChanged(ParamValue param)
    {
    }

    /**
     * The width, side slope and shape handlers are not declared in ListenerSlot, so callers need a
     * ReachListener reference to reach them.
     */
    public void onWidthChanged(ParamValue param)
    {
    }

    public void onSideSlopeChanged(ParamValue param)
    {
    }

    public void onShapeChanged(CrossSectionShape shape)
    {
    }

    @Override
    public void onManningsChanged(ParamValue param)
    {
    }

    @Override
    public void onIncrementsChanged(ParamValue param)
    {
    }

}
