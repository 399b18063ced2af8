package hms.gui.basin;

/**
 * Selects the cross section of a kinematic wave channel again on the event thread.
 */
final class ChannelXsectRefresh implements Runnable {
	final ReachChannelPanel owner;
	private final boolean muskingumCunge;

	ChannelXsectRefresh(ReachChannelPanel owner, boolean muskingumCunge) {
		this.owner = owner;
		this.muskingumCunge = muskingumCunge;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.syncCrossSection(true);
	}
}
