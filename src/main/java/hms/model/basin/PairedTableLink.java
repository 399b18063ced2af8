/*
 * Ties a compute control to a DSS record through the DataObserver base, which is built on that
 * record. All six callbacks react the same way, so changes to contents, path, units, pair, index
 * and count reach the target alike. unlink ends this by dropping the target.
 */
package hms.model.basin;

import hms.model.ComputeControl;
import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

/**
 * Invalidates the target element on every kind of change to the observed DSS record. parent is
 * stored but not used here.
 */
public class PairedTableLink extends DataObserver
{
    final ComputeControl parent;
    private ComputeControl target;

    public PairedTableLink(ComputeControl parent, ComputeControl target, DssRecord record)
    {
        super(record);

        this.parent = parent;
        this.target = target;
    }

    @Override
    public void unlink()
    {
        super.unlink();

        // Callbacks arriving after unlink would find target null, so the link must not be used
        // once it is unlinked.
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
