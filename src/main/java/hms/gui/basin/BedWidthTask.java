package hms.gui.basin;

/**
 * Shows the bed width of a reach's sediment options on the event thread.
 */
final class BedWidthTask implements Runnable {
	final SedimentOptionsPanel owner;
	private final String text;

	BedWidthTask(SedimentOptionsPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.bedWidthField.resetText(text);
	}
}
