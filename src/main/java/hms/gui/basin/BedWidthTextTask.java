package hms.gui.basin;

/**
 * Shows the bed width of a reservoir's sediment on the event thread.
 */
final class BedWidthTextTask implements Runnable {
	final SedimentPanel owner;
	private final String text;

	BedWidthTextTask(SedimentPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.bedWidth.resetText(text);
	}
}
