package hms.gui.basin;

/**
 * Lists the elevation-area functions a reservoir can use again and selects its own, on the event thread.
 */
final class EaFunctionRefresh implements Runnable {
	final ReservoirElementPanel owner;

	EaFunctionRefresh(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.loadEaFunctions();
		owner.updateEaFunction(true);
		owner.updateEnabledStates();
	}
}
