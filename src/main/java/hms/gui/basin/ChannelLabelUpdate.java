package hms.gui.basin;

/**
 * Shows the dimension labels of a kinematic wave channel for its shape, on the event thread.
 */
final class ChannelLabelUpdate implements Runnable {
	final ReachChannelPanel owner;

	ChannelLabelUpdate(ReachChannelPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.syncDimensionLabels(true);
	}
}
