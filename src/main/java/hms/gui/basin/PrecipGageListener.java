/*
 * Forwards gage manager events to a basin tab handler, but only for precipitation gages and only
 * while attached. An addition triggers a list refresh, while a removal or rename first passes the
 * gage's name on and then refreshes. Detaching clears the target, so later events are ignored.
 */
package hms.gui.basin;

import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Tells a specified hyetograph tab of added, removed and renamed precipitation gages.
 */
class PrecipGageListener extends EventDataSet {
	private BasinTabHandler target;

	PrecipGageListener(BasinTabHandler target, GageManager manager) {
		super(manager);
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private boolean precip(Gage gage) {
		return target != null && gage.getGageType().equals(SeriesCategory.PRECIPITATION);
	}

	@Override
	public void addItem(Gage gage) {
		if (precip(gage))
			target.gagesChanged();
	}

	@Override
	public void removeItem(Gage gage) {
		if (precip(gage)) {
			target.gageRemoved(gage.getName());
			target.gagesChanged();
		}
	}

	@Override
	public void addNamedItem(String oldName, Gage gage) {
		if (precip(gage)) {
			target.gageRenamed(oldName, gage.getName());
			target.gagesChanged();
		}
	}
}
