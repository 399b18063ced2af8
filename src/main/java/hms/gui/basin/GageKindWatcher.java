/*
 * All three gage events go through one helper, which passes the stored target and the gage's type
 * to the abstract hook, so a subclass only picks what to refresh.
 */
package hms.gui.basin;

import hms.model.data.EventDataSet;
import hms.model.data.Gage;
import hms.model.data.GageManager;
import hms.model.data.SeriesCategory;

/**
 * Tells its target the type of each gage that is added, removed or renamed, until detached.
 */
abstract class GageKindWatcher<T> extends EventDataSet {
	private T target;

	GageKindWatcher(T target, GageManager gages) {
		super(gages);
		this.target = target;
	}

	abstract void changed(T target, SeriesCategory type);

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	/**
	 * A NullPointerException from a null gage, or from the hook after detach has cleared target,
	 * is dropped.
	 */
	private void changed(Gage gage) {
		try {
			changed(target, gage.getGageType());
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
