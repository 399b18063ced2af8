package hms.gui.basin;

/**
 * Shows the erosion control factor of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingErosionControlUpdate implements Runnable {
	final SedimentErosionPanel owner;
	private final String text;

	PendingErosionControlUpdate(SedimentErosionPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.erosionControlField.resetText(text);
	}
}
