package hms.gui.basin;

import hms.Messages;

/**
 * Selects the routing method of a kinematic wave channel, read when the update was asked for, on the event thread.
 */
final class MethodSyncTask implements Runnable {
	final ReachChannelPanel owner;
	private final boolean muskingumCunge;

	MethodSyncTask(ReachChannelPanel owner, boolean muskingumCunge) {
		this.owner = owner;
		this.muskingumCunge = muskingumCunge;
	}

	public void run() {
		if (owner.disposed)
			return;
		String text = Messages.getMessage(muskingumCunge ? "TKW_Muskingum_L" : "TKW_Kinematic_L");
		owner.methodBox.setSelectedItem(text);
		owner.methodBox.setText(text);
	}
}
