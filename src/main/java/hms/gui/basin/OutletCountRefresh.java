package hms.gui.basin;

/**
 * Shows a reservoir's number of outlets, read when the update was asked for, on the event
 * thread.
 */
final class OutletCountRefresh extends PanelTask {
	OutletCountRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, Integer count) {
		super(panel, () -> {
			if (panel.outletCountSpinner == null)
				return;
			panel.outletCountSpinner.setModel(new javax.swing.SpinnerNumberModel(count.intValue(), 0, 10, 1));
			panel.outletCountSpinner.setInitialValue(count.intValue());
		});
	}
}
