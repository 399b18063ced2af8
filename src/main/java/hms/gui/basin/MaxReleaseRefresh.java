package hms.gui.basin;

/**
 * Shows the maximum release of a reservoir on the event thread.
 */
final class MaxReleaseRefresh implements Runnable {
	final ReservoirElementPanel owner;
	private final String text;

	MaxReleaseRefresh(ReservoirElementPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.maxReleaseField.resetText(text);
	}
}
