package hms.gui.basin;

/**
 * Shows the October limit of a recession baseflow on the event thread.
 */
final class OctTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	OctTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.octField.resetText(text);
	}
}
