/*
 * Turns each connect, disconnect, update and remove of an element group member into one refresh of
 * the subclass's target, whatever the member. detach drops the target. A refresh that then meets
 * the null target throws a NullPointerException, which changed catches, so the event is ignored.
 */
package hms.gui.basin;

import hms.model.precip.ElementGroup;
import hms.model.precip.ElementObserver;
import hms.model.precip.GroupMember;

/**
 * Refreshes its target whenever a member of the group is connected, disconnected, updated or
 * removed, until detached.
 */
abstract class GroupMemberWatcher<T> extends ElementObserver {
	private T target;

	GroupMemberWatcher(T target, ElementGroup group) {
		super(group);
		this.target = target;
	}

	abstract void refresh(T target);

	@Override
	public void detach() {
		super.detach();
		target = null;
	}

	private void changed() {
		try {
			refresh(target);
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
