/*
 * Refreshes a results graph panel when the observed model context reports a summary compute
 * change; detach clears the panel so later reports do nothing.
 */
package hms.gui.results;

import hms.model.optimization.ModelContext;
import hms.model.optimization.ModelListenerBase;

class OwnerRefreshAdapter extends ModelListenerBase
{
    final ResultsGraphPanel owner;
    private ResultsGraphPanel cachedOwner;

    public OwnerRefreshAdapter(ResultsGraphPanel owner, ResultsGraphPanel cachedOwner, ModelContext optimization)
    {
        super(optimization);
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
    public void computeChanged(String message, boolean summary)
    {
        // Non-summary compute messages are ignored.
        if(!summary)
            return;
        try
        {
            // A NullPointerException after detach is swallowed, leaving the report a no-op.
            cachedOwner.refresh();
        }
        catch(NullPointerException ignored) { }
    }
}
