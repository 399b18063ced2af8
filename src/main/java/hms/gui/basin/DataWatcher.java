package hms.gui.basin;

import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Refreshes a reach's sediment parameters whenever temperature gages are added, removed or
 * renamed.
 */
class DataWatcher extends GageKindWatcher<SedimentParamsPanel> {
	DataWatcher(SedimentParamsPanel owner, SedimentParamsPanel panel, GageManager gages) {
		super(panel, gages);
	}

	@Override
	void changed(SedimentParamsPanel target, SeriesCategory type) {
		if (type.equals(SeriesCategory.TEMPERATURE))
			target.scheduleRefresh();
	}
}
