package hms.model.basin;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

/**
 * Refreshes the target element on every kind of change to the observed DSS record. parent is
 * stored but not used here.
 */
public class PairedTableLink extends DataObserver
{
    final BasinElement parent;
    private BasinElement target;

    public PairedTableLink(BasinElement parent, BasinElement target, DssRecord record)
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
        target.refresh();
    }

    @Override
    public void onPathChanged(String newPathName)
    {
        target.refresh();
    }

    @Override
    public void onUnitsChanged(String newUnits)
    {
        target.refresh();
    }

    @Override
    public void onPairChanged(String x, String y)
    {
        target.refresh();
    }

    @Override
    public void onIndexChanged(int newIndex)
    {
        target.refresh();
    }

    @Override
    public void onCountChanged(int newCount)
    {
        target.refresh();
    }
}
