/*
 * Turns every change reported on a DSS record, whether to its data, path, units, pair, index or
 * count, into one structure-changed notification on owner. Since unlink clears the owner that each
 * callback uses, unlink must come after the last callback.
 */
package hms.model.basin;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

public class BasinDataListener extends DataObserver
{
	private ReservoirRouteBase owner;
    final ReservoirRouteBase outer;
	public BasinDataListener(ReservoirRouteBase o,ReservoirRouteBase p,DssRecord r)
	{
        super(r);
		outer = o;
		// Only owner receives the notifications; outer keeps the first argument and is not read in
		// this class.
		owner = p;
	}

	// Release the owner reference.
	@Override
	public void unlink()
	{
		super.unlink();
		owner = null;
	}

	@Override
	public void onChanged()
	{
		 owner.notifyStructureChanged();
	}
	@Override
	public void onPathChanged(String pathName)
	{
		 owner.notifyStructureChanged();
	}
	@Override
	public void onUnitsChanged(String units)
	{
		 owner.notifyStructureChanged();
	}
	@Override
	public void onPairChanged(String newPair, String oldPair)
	{
		 owner.notifyStructureChanged();
	}
	@Override
	public void onIndexChanged(int index)
	{
		 owner.notifyStructureChanged();
	}
	@Override
	public void onCountChanged(int count)
	{
		 owner.notifyStructureChanged();
	}
}
