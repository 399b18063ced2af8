package hms.gui.basin;

/**
 * Shows the Manning's n of a kinematic wave reach in its editor on the event thread.
 */
final class ManningTextUpdate implements Runnable {
	final BasinShapePanel owner;
	private final String text;

	ManningTextUpdate(BasinShapePanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.manningField.resetText(text);
	}
}
