package hms.gui.basin;

/**
 * Shows a reservoir's number of pumps, read when the update was asked for, on the event
 * thread.
 */
final class PumpCountRefresh extends PanelTask {
	PumpCountRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, Integer count) {
		super(panel, () -> {
			if (panel.pumpCountSpinner == null)
				return;
			panel.pumpCountSpinner.setModel(new javax.swing.SpinnerNumberModel(count.intValue(), 0, 10, 1));
			panel.pumpCountSpinner.setInitialValue(count.intValue());
		});
	}
}
