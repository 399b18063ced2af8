package hms.gui.basin;

/**
 * Shows the exponent of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingConcExponentUpdate implements Runnable {
	final SedimentErosionPanel owner;
	private final String text;

	PendingConcExponentUpdate(SedimentErosionPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.concExponentField.resetText(text);
	}
}
