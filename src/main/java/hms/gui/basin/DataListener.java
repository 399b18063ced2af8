package hms.gui.basin;

import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Lists the stage and flow gages of a reservoir editor again whenever gages are added, removed or
 * renamed.
 */
class DataListener extends EventDataSet {
	final ReservoirElementPanel owner;
	private ReservoirElementPanel panel;

	DataListener(ReservoirElementPanel owner, ReservoirElementPanel panel, GageManager gages) {
		super(gages);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		panel = null;
	}

	private void changed(Gage gage) {
		if (panel == null)
			return;
		if (gage.getGageType().equals(SeriesCategory.STAGE) || gage.getGageType().equals(SeriesCategory.FLOW))
			panel.queueStageGageUpdate();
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
