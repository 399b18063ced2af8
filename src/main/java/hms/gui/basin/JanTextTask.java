package hms.gui.basin;

/**
 * Shows the January limit of a recession baseflow on the event thread.
 */
final class JanTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	JanTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.janField.resetText(text);
	}
}
