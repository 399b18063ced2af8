package hms.gui.basin;

/**
 * Lists the tailwater rating curves a reservoir can use again and selects its own, on the event thread.
 */
final class EoFunctionRefresh implements Runnable {
	final ReservoirElementPanel owner;

	EoFunctionRefresh(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.loadEoFunctions();
		owner.updateTailwaterStage(true);
		owner.updateEnabledStates();
	}
}
