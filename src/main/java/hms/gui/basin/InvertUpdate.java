package hms.gui.basin;

/**
 * Shows the invert elevation of a Modified Puls reservoir reach on the event thread.
 */
final class InvertUpdate implements Runnable {
	final ReservoirPanel owner;
	private final String text;

	InvertUpdate(ReservoirPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.invertField.resetText(text);
	}
}
