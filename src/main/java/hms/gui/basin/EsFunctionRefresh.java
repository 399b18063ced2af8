package hms.gui.basin;

/**
 * Lists the elevation-storage functions a reservoir can use again and selects its own, on the event thread.
 */
final class EsFunctionRefresh implements Runnable {
	final ReservoirElementPanel owner;

	EsFunctionRefresh(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.loadEsFunctions();
		owner.updateEsFunction(true);
		owner.updateEnabledStates();
	}
}
