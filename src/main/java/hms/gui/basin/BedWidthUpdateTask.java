package hms.gui.basin;

/**
 * Shows the bed width of a reach's sediment parameters on the event thread.
 */
final class BedWidthUpdateTask implements Runnable {
	final SedimentParamsPanel owner;
	private final String text;

	BedWidthUpdateTask(SedimentParamsPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.bedWidthField.resetText(text);
	}
}
