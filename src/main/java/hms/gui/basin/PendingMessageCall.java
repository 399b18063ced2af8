package hms.gui.basin;

/**
 * Shows a message about a subbasin's modified USLE erosion on the event thread.
 */
final class PendingMessageCall implements Runnable {
	final SedimentErosionPanel owner;
	private final String message;

	PendingMessageCall(SedimentErosionPanel owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.label.setText(message);
	}
}
