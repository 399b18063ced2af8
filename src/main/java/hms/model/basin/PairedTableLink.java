package hms.model.basin;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

/**
 * Invalidates the target element on every kind of change to the observed DSS record. parent is
 * stored but not used here.
 */
public class PairedTableLink extends DataObserver
{
    final BasinElement2 parent;
    private BasinElement2 target;

    public PairedTableLink(BasinElement2 parent, BasinElement2 target, DssRecord record)
    {
        super(record);

        this.parent = parent;
        this.target = target;
    }

    @Override
    public void unlink()
    {
        super.unlink();

        // The refresh callbacks dereference target, so they rely on no notification arriving after
        // unlink.
        target = null;
    }

    @Override
    public void onChanged()
    {
        target.invalidate(true);
    }

    @Override
    public void onPathChanged(String newPathName)
    {
        target.invalidate(true);
    }

    @Override
    public void onUnitsChanged(String newUnits)
    {
        target.invalidate(true);
    }

    @Override
    public void onPairChanged(String x, String y)
    {
        target.invalidate(true);
    }

    @Override
    public void onIndexChanged(int newIndex)
    {
        target.invalidate(true);
    }

    @Override
    public void onCountChanged(int newCount)
    {
        target.invalidate(true);
    }
}
