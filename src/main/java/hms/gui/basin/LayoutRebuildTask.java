package hms.gui.basin;

/**
 * Lays out the rows of a Modified Puls reservoir reach again for its initial condition, on the event thread.
 */
final class LayoutRebuildTask implements Runnable {
	final ReservoirPanel owner;

	LayoutRebuildTask(ReservoirPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.rebuildLayout(true);
	}
}
