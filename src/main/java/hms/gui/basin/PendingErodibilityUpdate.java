package hms.gui.basin;

/**
 * Shows the erodibility factor of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingErodibilityUpdate implements Runnable {
	final SedimentErosionPanel owner;
	private final String text;

	PendingErodibilityUpdate(SedimentErosionPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.erodibilityField.resetText(text);
	}
}
