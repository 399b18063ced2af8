package hms.gui.basin;

/**
 * Shows the initial condition of a Modified Puls reservoir reach again on the event thread.
 */
final class InitRefreshTask implements Runnable {
	final ReservoirPanel owner;

	InitRefreshTask(ReservoirPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.refreshInitialType(true);
		owner.refreshInitialFlowLater();
	}
}
