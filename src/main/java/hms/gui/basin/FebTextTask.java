package hms.gui.basin;

/**
 * Shows the February limit of a recession baseflow on the event thread.
 */
final class FebTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	FebTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.febField.resetText(text);
	}
}
