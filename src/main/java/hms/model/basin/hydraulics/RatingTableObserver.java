package hms.model.basin.hydraulics;

import hms.model.data.DataObserver;
import hms.model.data.DssRecord;

/**
 * Watches the rating table of a specified spillway; any change of the table drops the values the
 * spillway cached from it.
 */
class RatingTableObserver extends DataObserver
{
	private RatingCurveSpillway spillway;

	RatingTableObserver(RatingCurveSpillway owner, RatingCurveSpillway spillway, DssRecord table)
	{
		super(table);
		this.spillway = spillway;
	}

	/** Stops watching the table. */
	void detach()
	{
		unlink();
		spillway = null;
	}

	@Override
	public void onChanged()
	{
		clear();
	}

	@Override
	public void onPathChanged(String path)
	{
		clear();
	}

	@Override
	public void onUnitsChanged(String units)
	{
		clear();
	}

	@Override
	public void onPairChanged(String from, String to)
	{
		clear();
	}

	@Override
	public void onCountChanged(int count)
	{
		clear();
	}

	private void clear()
	{
		if (spillway != null) {
			spillway.clearCache();
		}
	}
}
