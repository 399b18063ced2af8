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
			panel.damTopCountSpinner.setValue(count);
			panel.damTopCountSpinner.setInitialValue(count.intValue());
		});
	}
}
