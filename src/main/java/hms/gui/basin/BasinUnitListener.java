package hms.gui.basin;

import hms.ParamValue;
import hms.model.basin.transform.ScsListener;
import hms.model.basin.transform.ScsTransform2;

/**
 * Listens to a transform and refreshes the values of its target
 * when the transform starts.
 */
class BasinUnitListener extends ScsListener {
    /**
     * Set to null by dispose. onStart tolerates that.
     */
    private BasinUnitTarget target;

    /**
     * Construct a new listener
     * @param theOwner owning panel
     * @param theTarget target refreshed on events
     * @param theModel transform to listen to
     */
    public BasinUnitListener(BasinUnitTarget theOwner, BasinUnitTarget theTarget,
        ScsTransform2 theModel) {
        super(theModel);
        target = theTarget;
    }

    /**
     * Detach from the transform and release resources.
     */
    @Override
    public void dispose(){
        // The listener detaches from the transform first so no more events arrive, then drops the
        // target.
        super.dispose();
        target = null;
    }

    /**
     * Handle a transform start event with <code>value</code>.
     * @param value parameter causing the event
     */
    @Override
    public void onStart(ParamValue value) {
        // Only the start event refreshes the target. A NullPointerException after dispose is
        // ignored.
        try {
            target.refreshValues();
        }

        /* Ignore null pointer exceptions */
        catch (NullPointerException e){
        }
    }
}
