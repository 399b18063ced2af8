package hms.gui.basin;

import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Refreshes an inverse-distance gage editor whenever precipitation gages are added, removed or
 * renamed.
 */
class IndexWatcher extends GageKindWatcher<InverseGagePanel> {
	IndexWatcher(InverseGagePanel owner, InverseGagePanel target, GageManager gages) {
		super(target, gages);
	}

	@Override
	void changed(InverseGagePanel target, SeriesCategory type) {
		if (type.equals(SeriesCategory.PRECIPITATION))
			target.refresh();
	}
}
