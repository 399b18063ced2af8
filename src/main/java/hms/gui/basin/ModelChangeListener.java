package hms.gui.basin;

import hms.model.precip.BasinModel;
import hms.model.meteorology.BasinModelListener;
import hms.model.precip.Subbasin;

/**
 * Class for receiving model change events.
 * Each event refreshes the values of the target.
 */
class ModelChangeListener extends BasinModelListener {
    /**
     * Holds the handler refreshed on each event, not the basin. dispose sets it to null.
     */
    private BasinTabHandler model;

    /**
     * Create a new <code>ModelChangeListener</code>
     * @param owner owning panel
     * @param theModel target refreshed on each event
     * @param theBasin model to listen to
     */
    public ModelChangeListener(BasinTabHandler owner, BasinTabHandler theModel,
        BasinModel theBasin) {
        super(theBasin);
        model = theModel;
    }

    /**
     * Release all references held by this object.
     */
    @Override
    public void dispose() {
        // The superclass is disposed first so that no further events arrive. The reference is then
        // released.
        super.dispose();
        model = null;
    }

    /**
     * Handle the addition of a subbasin.
     * @param subbasin a newly added subbasin
     */
    @Override
    public void onAdd(Subbasin subbasin) {
        // Adding, removing and renaming all trigger a full refresh. The NullPointerException
        // raised after dispose is ignored.
        try {
            model.refreshValues();
        }
        /* Ignore null pointer exceptions */
        catch (NullPointerException e) {}
    }

    /**
     * Handle the removal of a subbasin.
     * @param subbasin a subbasin that is being removed
     */
    @Override
    public void onRemove(Subbasin subbasin) {
        try {
            model.refreshValues();
        }
        /* Ignore null pointer exceptions */
        catch (NullPointerException e) {}
    }

    /**
     * Handle the renaming of a subbasin.
     * @param oldName name of the subbasin that's being changed
     * @param newName new name of the subbasin
     */
    @Override
    public void onChange(String oldName, String newName) {
        try {
            model.refreshValues();
        }
        /* Ignore null pointer exceptions */
        catch (NullPointerException e) {}
    }

}
