package hms.gui.basin;

/**
 * Shows the June limit of a recession baseflow on the event thread.
 */
final class JunTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	JunTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.junField.resetText(text);
	}
}
