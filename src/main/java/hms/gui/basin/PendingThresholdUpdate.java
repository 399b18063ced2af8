package hms.gui.basin;

/**
 * Shows the threshold of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingThresholdUpdate implements Runnable {
	final SedimentErosionPanel owner;
	private final String text;

	PendingThresholdUpdate(SedimentErosionPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.thresholdField.resetText(text);
	}
}
