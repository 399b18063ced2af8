package hms.gui.basin;

/**
 * Shows the May limit of a recession baseflow on the event thread.
 */
final class MayTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	MayTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.mayField.resetText(text);
	}
}
