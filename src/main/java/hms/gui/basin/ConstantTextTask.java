package hms.gui.basin;

/**
 * Shows the recession constant of a baseflow on the event thread.
 */
final class ConstantTextTask implements Runnable {
	final BasinInitPanel owner;
	private final String text;

	ConstantTextTask(BasinInitPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.constantField.resetText(text);
	}
}
