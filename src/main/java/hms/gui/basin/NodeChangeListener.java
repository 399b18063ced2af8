package hms.gui.basin;

import hms.model.precip.ElementGroup;
import hms.model.precip.ElementObserver;
import hms.model.precip.GroupMember;

/**
 * Refreshes an inverse-distance node editor whenever a member of its node group is connected,
 * disconnected, updated or removed.
 */
class NodeChangeListener extends ElementObserver {
	final InverseNodePanel owner;
	private InverseNodePanel target;

	NodeChangeListener(InverseNodePanel owner, InverseNodePanel target, ElementGroup group) {
		super(group);
		this.owner = owner;
		this.target = target;
	}

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed() {
		try {
			target.refresh();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onConnect(GroupMember source) {
		changed();
	}

	@Override
	public void onDisconnect(GroupMember source) {
		changed();
	}

	@Override
	public void onUpdate(GroupMember source) {
		changed();
	}

	@Override
	public void onRemove(GroupMember source) {
		changed();
	}
}
