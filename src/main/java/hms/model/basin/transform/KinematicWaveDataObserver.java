/*
 * Relays every change reported for a DSS record, whether to its data, path, units, paired units,
 * index or count, to a kinematic-wave reach by calling that reach's notifyChanged. unlink detaches
 * from the record and then drops the reach.
 */
package hms.model.basin.transform;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

class KinematicWaveDataObserver extends DataObserver
{
    private KinematicWaveReach owner;

    public KinematicWaveDataObserver(KinematicWaveReach owner,
                                     KinematicWaveReach obs, DssRecord data)
    {
        super(data);
        this.owner = obs;
    }

    public void unlink()
    {
        super.unlink();
        // After this the callbacks have no reach left to notify, so they must not run once
        // unlinked.
        owner = null;
    }

    public void onChanged()
    {
        owner.notifyChanged();
    }

    public void onPathChanged(String newPath)
    {
        owner.notifyChanged();
    }

    public void onUnitsChanged(String newUnits)
    {
        owner.notifyChanged();
    }

    public void onPairChanged(String xunits, String yunits)
    {
        owner.notifyChanged();
    }

    public void onIndexChanged(int newLayout)
    {
        owner.notifyChanged();
    }

    public void onCountChanged(int count)
    {
        owner.notifyChanged();
    }
}
