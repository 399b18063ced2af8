package hms.gui.basin;

/**
 * Lists the cross sections a kinematic wave channel can use again, on the event thread.
 */
final class ChannelXsectUpdate implements Runnable {
	final ReachChannelPanel owner;

	ChannelXsectUpdate(ReachChannelPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.syncCrossSectionList(true);
	}
}
