package hms.gui.basin;

/**
 * Shows the average water temperature of a reach's sediment options on the event thread.
 */
final class AvgTempTask implements Runnable {
	final SedimentOptionsPanel owner;
	private final String text;

	AvgTempTask(SedimentOptionsPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.avgTempField.resetText(text);
	}
}
