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
			panel.pumpCountSpinner.setValue(count);
			panel.pumpCountSpinner.setInitialValue(count.intValue());
		});
	}
}
