package hms.gui.basin;

import hms.model.precip.InverseDistanceMethod;

/**
 * Refreshes an inverse-distance gage editor whenever the method's gages or settings change.
 */
class GageWatcher extends InverseMethodWatcher<InverseGagePanel> {
	GageWatcher(InverseGagePanel owner, InverseGagePanel target, InverseDistanceMethod method) {
		super(target, method);
	}

	@Override
	void refresh(InverseGagePanel target) {
		target.refresh();
	}
}
