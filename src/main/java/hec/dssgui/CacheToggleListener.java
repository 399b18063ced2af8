package hec.dssgui;

import rma.awt.event.RecordSelectorListener;

/**
 * Record selector of a GridInfoFrame: shows the grid the user steps to.
 */
final class CacheToggleListener implements RecordSelectorListener
{
	final GridInfoFrame frame;

	CacheToggleListener(GridInfoFrame frame)
	{
		this.frame = frame;
	}

	@Override
	public boolean selectRecord(int record)
	{
		if (record < 0 || record >= frame.gridEntries.size())
			return false;
		GridEntry entry = (GridEntry) frame.gridEntries.get(record);
		frame.fillTabs(entry.pathname, entry.grid);
		return true;
	}

	/** The frame shows the grids it was given; no new ones are made here. */
	@Override
	public boolean newRecord()
	{
		return false;
	}
}
