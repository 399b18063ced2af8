package hms.gui.basin;

/**
 * Lists the elevation-outflow functions a reservoir can use again and selects its own, on the event thread.
 */
final class EdFunctionRefresh implements Runnable {
	final ReservoirElementPanel owner;

	EdFunctionRefresh(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.loadEdFunctions();
		owner.updateEoFunction(true);
		owner.updateEnabledStates();
	}
}
