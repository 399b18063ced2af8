package hms.gui.basin;

/**
 * On the event thread, lays out the rows of a reservoir's routing method again.
 */
final class LayoutRefresh implements Runnable {
	final ReservoirElementPanel owner;

	LayoutRefresh(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.rebuildComponents(true);
	}
}
