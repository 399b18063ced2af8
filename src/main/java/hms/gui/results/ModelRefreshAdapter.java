package hms.gui.results;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

/**
 * Refreshes the cached owner on every model change of the observed project.
 */
class ModelRefreshAdapter extends ProjectObserver
{
    final HydraulicState owner;
    private HydraulicState cachedOwner;

    public ModelRefreshAdapter(HydraulicState owner, HydraulicState cachedOwner, ProjectManager subject)
    {
        super(subject);
        this.owner = owner;
        this.cachedOwner = cachedOwner;
    }

    @Override
    public void unregister()
    {
        super.unregister();
        cachedOwner = null;
    }

    @Override
    public void modelChanged(ModelManager modelManager)
    {
        // After unregister, cachedOwner is null, and the caught exception makes later model
        // changes no-ops.
        try
        {
            cachedOwner.refresh();
        }
        catch(NullPointerException _ex) { }
    }
}
