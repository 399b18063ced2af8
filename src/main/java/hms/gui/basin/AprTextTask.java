package hms.gui.basin;

/**
 * Shows the April limit of a recession baseflow on the event thread.
 */
final class AprTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	AprTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.aprField.resetText(text);
	}
}
