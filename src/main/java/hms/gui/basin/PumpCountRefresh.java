package hms.gui.basin;

/**
 * Shows a reservoir's number of pumps, read when the update was asked for, on the event
 * thread.
 */
final class PumpCountRefresh implements Runnable {
	final ReservoirElementPanel owner;
	private final ReservoirElementPanel panel;
	private final Integer count;

	PumpCountRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, Integer count) {
		this.owner = owner;
		this.panel = panel;
		this.count = count;
	}

	public void run() {
		if (panel.disposed || panel.pumpCountSpinner == null)
			return;
		panel.pumpCountSpinner.setValue(count);
		panel.pumpCountSpinner.setInitialValue(count.intValue());
	}
}
