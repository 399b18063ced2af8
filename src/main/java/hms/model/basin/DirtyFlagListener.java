package hms.model.basin;

import hms.model.data.ElementObserver;
import hms.model.data.Gage;

/**
 * <p>Marks the target subbasin as changed whenever the observed gage
 * changes.</p>
 */
class DirtyFlagListener extends ElementObserver
{
    private Subbasin2 target;
    final Subbasin2 owner;
    
    public DirtyFlagListener(Subbasin2 owner, Subbasin2 target, Gage gage)
    {
        // The gage goes to the superclass to be observed; target is the subbasin that is marked
        // stale on each gage event.
        super(gage);
        this.owner = owner;
        
        this.target = target;
    }
    
    @Override
    public void detach()
    {
        super.detach();
        
        // After detach, the handlers would dereference a null target, so no events may be
        // delivered once detached.
        target = null;
    }
    
    /**
     * Called when a gage is added.
     * 
     * @param name    The name of the gage added.
     */
    @Override
    public void onElementAdded(String name)
    {
        // Every handler below repeats the same three steps: mark dirty, mark not current, and
        // clear seriesCurrent so that the series is recomputed.
        target.setModified(true);
        target.setNeedsUpdate(true);

        // flag the target to recompute its series.
        target.seriesCurrent = false;
    }
    
    /**
     * Called when a gage is named.
     * 
     * @param name    The new name of the gage.
     */
    @Override
    public void onElementNamedChanged(String name)
    {
        target.setModified(true);
        target.setNeedsUpdate(true);

        // flag the target to recompute its series.
        target.seriesCurrent = false;
    }
    

    /**
     * Called when a gage is renamed.
     * 
     * @param oldName    The name previous to the time of renaming
     * @param newName    The name after the rename has occurred
     */
    @Override
    public void onElementRenamed(String oldName, String newName)
    {
        target.setModified(true);
        target.setNeedsUpdate(true);

        // flag the target to recompute its series.
        target.seriesCurrent = false;
    }
    
    /**
     * Called when the observed data has been refreshed.
     */
    @Override
    public void onRefresh()
    {
        target.setModified(true);
        target.setNeedsUpdate(true);

        // flag the target to recompute its series.
        target.seriesCurrent = false;
    }
    
    /**
     * Called when the interval has changed.
     * 
     * @param interval   The new interval.
     */
    @Override
    public void onIntervalChanged(int interval)
    {
        target.setModified(true);
        target.setNeedsUpdate(true);

        // flag the target to recompute its series.
        target.seriesCurrent = false;
    }
    
    /**
     * Called when the count has changed.
     * 
     * @param count    The new count.
     */
    @Override
    public void onCountChanged(int count)
    {
        target.setModified(true);
        target.setNeedsUpdate(true);

        // flag the target to recompute its series.
        target.seriesCurrent = false;
    }
}
