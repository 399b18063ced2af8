package hms.gui.basin;

/**
 * Shows the August limit of a recession baseflow on the event thread.
 */
final class AugTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	AugTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.augField.resetText(text);
	}
}
