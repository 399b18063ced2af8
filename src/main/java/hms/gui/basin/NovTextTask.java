package hms.gui.basin;

/**
 * Shows the November limit of a recession baseflow on the event thread.
 */
final class NovTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	NovTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.novField.resetText(text);
	}
}
