package hms.gui.basin;

/**
 * Lists the auxiliary elements a reservoir can use again and selects its own, on the event thread.
 */
final class AuxiliaryRefresh implements Runnable {
	final ReservoirElementPanel owner;

	AuxiliaryRefresh(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.loadAuxiliaryChoices();
		owner.updateAuxiliarySelection(true);
		owner.updateEnabledStates();
	}
}
