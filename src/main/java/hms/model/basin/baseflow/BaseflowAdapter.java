package hms.model.basin.baseflow;

import hms.ParamValue;

/**
 * Baseflow listener with an empty layer update handler.
 */
public class BaseflowAdapter extends BaseflowListenerBase
{
    /**
     * @param rbf the baseflow method handed to the base listener
     */
    public BaseflowAdapter(RecessionBaseflowMethod rbf)
    {
        // This class adds nothing beyond the empty onLayerUpdate handler.
        super(rbf);
    }

    /**
     * Ignores layer updates.
     *
     * @param layerIndex the one-based layer number
     * @param flux the new value
     */
    public void onLayerUpdate(int layerIndex, ParamValue flux)
    {
    }
}
