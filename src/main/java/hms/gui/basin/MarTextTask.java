package hms.gui.basin;

/**
 * Shows the March limit of a recession baseflow on the event thread.
 */
final class MarTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	MarTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.marField.resetText(text);
	}
}
