package hms.gui.basin;

/**
 * Shows the storage capacity of a reservoir on the event thread.
 */
final class MaxCapacityRefresh implements Runnable {
	final ReservoirElementPanel owner;
	private final String text;

	MaxCapacityRefresh(ReservoirElementPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.maxCapacityField.resetText(text);
	}
}
