package hms.gui.basin;

import hms.model.basin.BasinModel;
import hms.model.basin.BasinModelAdapter;

/**
 * BasinStateListener is used by ModelDescriptionPanel to listen for active and inactive changes in the basin.
 * It updates the panel when the basin is marked active and inactive.
 */

class BasinStateListener extends BasinModelAdapter {
    /**
     * Only parent receives the events; the first panel argument is not stored.
     */
    public BasinStateListener(ModelDescriptionPanel panel, ModelDescriptionPanel parent, BasinModel basinModel){
        super(basinModel);
        mclient = parent;
    }

    @Override
    public void dispose(){
        super.dispose();
        mclient = null;
    }

    @Override
    public void onActiveChanged(boolean active){
        // Once dispose has cleared mclient, the NullPointerException is caught and the event
        // ignored. The active flag itself is passed on to the panel.
        try {
            mclient.updateActiveState(active);
        } catch (NullPointerException npe){
            return;
        }
    }

    private ModelDescriptionPanel mclient;
}
