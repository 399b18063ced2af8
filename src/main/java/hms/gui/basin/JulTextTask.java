package hms.gui.basin;

/**
 * Shows the July limit of a recession baseflow on the event thread.
 */
final class JulTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	JulTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.julField.resetText(text);
	}
}
