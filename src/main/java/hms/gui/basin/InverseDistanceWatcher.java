package hms.gui.basin;

import hms.model.precip.InverseDistanceMethod;

/**
 * Shows an inverse-distance element group again in its table whenever the method changes.
 */
class InverseDistanceWatcher extends InverseMethodWatcher<SubbasinTablePanel> {
	InverseDistanceWatcher(SubbasinTablePanel owner, SubbasinTablePanel target, InverseDistanceMethod method) {
		super(target, method);
	}

	@Override
	void refresh(SubbasinTablePanel target) {
		target.refreshDisplay();
	}
}
