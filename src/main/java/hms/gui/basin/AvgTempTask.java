package hms.gui.basin;

/**
 * Shows the average water temperature of a reach's sediment options on the event thread.
 */
final class AvgTempTask extends PanelTask {
	AvgTempTask(SedimentOptionsPanel owner, String text) {
		super(owner, () -> owner.avgTempField.resetText(text));
	}
}
