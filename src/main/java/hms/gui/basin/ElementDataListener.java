package hms.gui.basin;

import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Selects the water temperature gage of a reach's sediment options again whenever temperature
 * gages are added, removed or renamed.
 */
class ElementDataListener extends EventDataSet {
	final SedimentOptionsPanel owner;
	private SedimentOptionsPanel target;

	ElementDataListener(SedimentOptionsPanel owner, SedimentOptionsPanel target, GageManager gages) {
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
			if (gage.getGageType().equals(SeriesCategory.TEMPERATURE))
				target.syncGageSelection(false);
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
