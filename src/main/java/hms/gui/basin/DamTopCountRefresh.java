package hms.gui.basin;

/**
 * Shows a reservoir's number of dam tops, read when the update was asked for, on the event
 * thread.
 */
final class DamTopCountRefresh implements Runnable {
	final ReservoirElementPanel owner;
	private final ReservoirElementPanel panel;
	private final Integer count;

	DamTopCountRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, Integer count) {
		this.owner = owner;
		this.panel = panel;
		this.count = count;
	}

	public void run() {
		if (panel.disposed || panel.damTopCountSpinner == null)
			return;
		panel.damTopCountSpinner.setValue(count);
		panel.damTopCountSpinner.setInitialValue(count.intValue());
	}
}
