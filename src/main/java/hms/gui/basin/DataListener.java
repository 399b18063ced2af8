package hms.gui.basin;

import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Lists the stage and flow gages of a reservoir editor again whenever gages are added, removed or
 * renamed.
 */
class DataListener extends GageKindWatcher<ReservoirElementPanel> {
	DataListener(ReservoirElementPanel owner, ReservoirElementPanel panel, GageManager gages) {
		super(panel, gages);
	}

	@Override
	void changed(ReservoirElementPanel target, SeriesCategory type) {
		if (type.equals(SeriesCategory.STAGE) || type.equals(SeriesCategory.FLOW))
			target.queueStageGageUpdate();
	}
}
