package hms.gui.basin;

import hms.model.precip.ElementGroup;

/**
 * Refreshes an inverse-distance node editor whenever a member of its node group is connected,
 * disconnected, updated or removed.
 */
class NodeChangeListener extends GroupMemberWatcher<InverseNodePanel> {
	NodeChangeListener(InverseNodePanel owner, InverseNodePanel target, ElementGroup group) {
		super(target, group);
	}

	@Override
	void refresh(InverseNodePanel target) {
		target.refresh();
	}
}
