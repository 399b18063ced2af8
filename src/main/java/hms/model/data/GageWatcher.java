package hms.model.data;

import hec.heclib.util.HecTime;

import hms.model.BaseModel;
import hms.model.ModelComponent;

/**
 * Follows the gages of a GageManager. Every notification does nothing here; subclasses override
 * those they need.
 */
public class GageWatcher extends ModelComponent
{
	public GageWatcher(BaseModel manager)
	{
		super(manager);
	}

	public void gageAdded(Gage gage) {}
	public void gageRenamed(String oldName, Gage gage) {}
	public void gageRemoved(Gage gage) {}
	public void timeWindowChanged(Gage gage, HecTime start, HecTime end) {}
	public void timeWindowCleared(Gage gage, HecTime start, HecTime end) {}
	public void timeWindowsChanged(Gage gage, HecTime viewStart, HecTime viewEnd, HecTime seriesStart, HecTime seriesEnd) {}
}
