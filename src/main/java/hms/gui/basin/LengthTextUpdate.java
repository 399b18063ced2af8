package hms.gui.basin;

/**
 * Shows the length of a kinematic wave reach in its editor on the event thread.
 */
final class LengthTextUpdate implements Runnable {
	final BasinShapePanel owner;
	private final String text;

	LengthTextUpdate(BasinShapePanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.hkwLengthField.resetText(text);
	}
}
