package hms.gui.basin;

/**
 * On the event thread, lists the initial condition choices of a reservoir's storage method again.
 */
final class InitialChoicesRefresh implements Runnable {
	final ReservoirElementPanel owner;

	InitialChoicesRefresh(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.updateInitialConditionChoices(true);
	}
}
