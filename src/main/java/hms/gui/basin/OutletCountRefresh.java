package hms.gui.basin;

/**
 * Shows a reservoir's number of outlets, read when the update was asked for, on the event
 * thread.
 */
final class OutletCountRefresh implements Runnable {
	final ReservoirElementPanel owner;
	private final ReservoirElementPanel panel;
	private final Integer count;

	OutletCountRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, Integer count) {
		this.owner = owner;
		this.panel = panel;
		this.count = count;
	}

	public void run() {
		if (panel.disposed || panel.outletCountSpinner == null)
			return;
		panel.outletCountSpinner.setValue(count);
		panel.outletCountSpinner.setInitialValue(count.intValue());
	}
}
