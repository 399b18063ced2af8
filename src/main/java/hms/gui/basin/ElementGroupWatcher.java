package hms.gui.basin;

import hms.model.precip.ElementGroup;
import hms.model.precip.ElementObserver;
import hms.model.precip.GroupMember;

/**
 * Shows an inverse-distance element group again in its table whenever a member is connected,
 * disconnected, updated or removed.
 */
class ElementGroupWatcher extends ElementObserver {
	final SubbasinTablePanel owner;
	private SubbasinTablePanel target;

	ElementGroupWatcher(SubbasinTablePanel owner, SubbasinTablePanel target, ElementGroup group) {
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
			target.refreshDisplay();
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
