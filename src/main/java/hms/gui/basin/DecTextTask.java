package hms.gui.basin;

/**
 * Shows the December limit of a recession baseflow on the event thread.
 */
final class DecTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	DecTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.decField.resetText(text);
	}
}
