package hms.gui.basin;

/**
 * Shows a reservoir's number of dam tops, read when the update was asked for, on the event
 * thread.
 */
final class DamTopCountRefresh extends PanelTask {
	DamTopCountRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, Integer count) {
		super(panel, () -> {
			if (panel.damTopCountSpinner == null)
				return;
			panel.damTopCountSpinner.setModel(new javax.swing.SpinnerNumberModel(count.intValue(), 0, 10, 1));
			panel.damTopCountSpinner.setInitialValue(count.intValue());
		});
	}
}
