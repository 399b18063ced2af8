package hms.gui.basin;

/**
 * On the event thread, lists the primary curve choices of a reservoir's storage method again.
 */
final class PrimaryChoicesRefresh implements Runnable {
	final ReservoirElementPanel owner;

	PrimaryChoicesRefresh(ReservoirElementPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.updatePrimaryChoices(true);
	}
}
