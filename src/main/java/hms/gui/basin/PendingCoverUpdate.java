package hms.gui.basin;

/**
 * Shows the cover factor of a subbasin's modified USLE erosion on the event thread.
 */
final class PendingCoverUpdate implements Runnable {
	final SedimentErosionPanel owner;
	private final String text;

	PendingCoverUpdate(SedimentErosionPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.coverField.resetText(text);
	}
}
