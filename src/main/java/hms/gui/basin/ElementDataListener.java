package hms.gui.basin;

import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Selects the water temperature gage of a reach's sediment options again whenever temperature
 * gages are added, removed or renamed.
 */
class ElementDataListener extends GageKindWatcher<SedimentOptionsPanel> {
	ElementDataListener(SedimentOptionsPanel owner, SedimentOptionsPanel target, GageManager gages) {
		super(target, gages);
	}

	@Override
	void changed(SedimentOptionsPanel target, SeriesCategory type) {
		if (type.equals(SeriesCategory.TEMPERATURE))
			target.syncGageSelection(false);
	}
}
