package hms.gui.basin;

import hms.model.precip.ElementGroup;

/**
 * Shows an inverse-distance element group again in its table whenever a member is connected,
 * disconnected, updated or removed.
 */
class ElementGroupWatcher extends GroupMemberWatcher<SubbasinTablePanel> {
	ElementGroupWatcher(SubbasinTablePanel owner, SubbasinTablePanel target, ElementGroup group) {
		super(target, group);
	}

	@Override
	void refresh(SubbasinTablePanel target) {
		target.refreshDisplay();
	}
}
