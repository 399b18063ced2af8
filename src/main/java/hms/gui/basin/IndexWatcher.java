package hms.gui.basin;

import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Refreshes an inverse-distance gage editor whenever precipitation gages are added, removed or
 * renamed.
 */
class IndexWatcher extends EventDataSet {
	final InverseGagePanel owner;
	private InverseGagePanel target;

	IndexWatcher(InverseGagePanel owner, InverseGagePanel target, GageManager gages) {
		super(gages);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed(Gage gage) {
		try {
			if (gage.getGageType().equals(SeriesCategory.PRECIPITATION))
				target.refresh();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void addItem(Gage gage) {
		changed(gage);
	}

	@Override
	public void removeItem(Gage gage) {
		changed(gage);
	}

	@Override
	public void addNamedItem(String name, Gage gage) {
		changed(gage);
	}
}
