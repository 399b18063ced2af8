package hms.model.basin;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

/**
 * Watches one DssRecord. On any change it marks the manager's element for recompute and
 * invalidates its results, and most events also drop the cached gage record of the ref holder.
 */
class GageSeriesListener extends DataObserver
{
    private GageHolder owner;

    final GageHolder outer;

    /**
     * Construct a new listener with the manager as owner gage holder
     * 
     * @param manager
     *            the GageHolder object to own this listener
     * @param ref
     *            the GageHolder whose cached data is cleared on changes
     * @param series
     *            the record to observe for changes
     */
    public GageSeriesListener(GageHolder manager, GageHolder ref,
            DssRecord series)
    {
        super(series);
        this.outer = manager;

        this.owner = ref;
    }

    /**
     * Break the link between this listener and its owner.
     */
    @Override
    public void unlink()
    {
        super.unlink();
        // After unlink this listener no longer references the ref holder.
        this.owner = null;
    }

    /**
     * Respond to a change in the data
     * 
     */
    @Override
    public void onChanged()
    {
        /* Clear the existing series */
        this.owner.gageRecord = null;
        // Both the cached record and the link are dropped from the ref holder.
        this.owner.gageLink = null;
        this.outer.element.invalidate(true);
    }

    /*
     * The following methods need the same behavior as onChanged()
     */
    @Override
    public void onPathChanged(String s)
    {
        this.owner.gageRecord = null;
        this.owner.gageLink = null;
        this.outer.element.invalidate(true);
    }

    @Override
    public void onUnitsChanged(String s)
    {
        this.owner.gageRecord = null;
        this.owner.gageLink = null;
        this.outer.element.invalidate(true);
    }

    @Override
    public void onPairChanged(String y, String x)
    {
        this.owner.gageRecord = null;
        this.owner.gageLink = null;
        this.outer.element.invalidate(true);
    }

    // The following action isn't due to a change in values.
    @Override
    public void onIndexChanged(int setTo)
    {
        // An index change leaves the values as they were, so the cached record is kept and only a
        // recompute is forced.
        this.outer.element.invalidate(true);
    }

    @Override
    public void onCountChanged(int curCount)
    {
        /* Clear the existing series */
        this.owner.gageRecord = null;
        this.owner.gageLink = null;
        this.outer.element.invalidate(true);
    }
}
