package hms.model.basin.baseflow;

import hms.ParamValue;

/**
 * Listener of a linear reservoir baseflow, told of changes to its layers.
 */
public class BaseflowListener extends BaseflowListenerBase
{
    public BaseflowListener(SmaBaseflow owner)
    {
        super(owner);
    }

    public void onLayerUpdate(int layer, ParamValue value) { }

    public void onLayerRateUpdate(int layer, ParamValue value) { }

    public void onLayerVolumeUpdate(int layer, ParamValue value) { }

    public void onLayerOutflowUpdate(int layer, ParamValue value) { }

    public void onBaseflowReset() { }

    public void onLayerCountUpdate(int count) { }
}
