package hms.gui.basin;

/**
 * Shows the slope factor of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingSlopeUpdate implements Runnable {
	final SedimentErosionPanel owner;
	private final String text;

	PendingSlopeUpdate(SedimentErosionPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.slopeField.resetText(text);
	}
}
