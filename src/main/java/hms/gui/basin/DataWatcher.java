package hms.gui.basin;

import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Refreshes a reach's sediment parameters whenever temperature gages are added, removed or
 * renamed.
 */
class DataWatcher extends EventDataSet {
	final SedimentParamsPanel owner;
	private SedimentParamsPanel panel;

	DataWatcher(SedimentParamsPanel owner, SedimentParamsPanel panel, GageManager gages) {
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
		try {
			if (gage.getGageType().equals(SeriesCategory.TEMPERATURE))
				panel.scheduleRefresh();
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
