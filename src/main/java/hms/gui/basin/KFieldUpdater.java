package hms.gui.basin;

/**
 * Shows the Muskingum K of a reach on the event thread.
 */
final class KFieldUpdater implements Runnable {
	final HmuPanel owner;
	private final String text;

	KFieldUpdater(HmuPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.kField.resetText(text);
	}
}
