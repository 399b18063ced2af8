package hms.gui.basin;

/**
 * Shows the bed depth of a reach's sediment options on the event thread.
 */
final class BedDepthTask implements Runnable {
	final SedimentOptionsPanel owner;
	private final String text;

	BedDepthTask(SedimentOptionsPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.bedDepthField.resetText(text);
	}
}
