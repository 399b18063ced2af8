/*
 * Refreshes a results graph panel each time projectChanged is called, until detach clears the held
 * panel reference.
 */
package hms.gui.results;

import hms.model.ModelManager;
import hms.model.ProjectManager;
import hms.model.ProjectObserver;

class ModelRefreshAdapter extends ProjectObserver
{
    final ResultsGraphPanel owner;
    /**
     * The panel that projectChanged refreshes; detach sets it to null.
     */
    private ResultsGraphPanel cachedOwner;

    public ModelRefreshAdapter(ResultsGraphPanel owner, ResultsGraphPanel cachedOwner, ProjectManager subject)
    {
        super(subject);
        this.owner = owner;
        this.cachedOwner = cachedOwner;
    }

    @Override
    public void detach()
    {
        super.detach();
        cachedOwner = null;
    }

    @Override
    public void projectChanged(ModelManager modelManager)
    {
        // After detach, cachedOwner is null, and the caught exception makes later model
        // changes no-ops.
        try
        {
            cachedOwner.refresh();
        }
        catch(NullPointerException ignored) { }
    }
}
