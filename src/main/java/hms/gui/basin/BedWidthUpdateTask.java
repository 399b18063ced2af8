package hms.gui.basin;

/**
 * Shows the bed width of a reach's sediment parameters on the event thread.
 */
final class BedWidthUpdateTask extends PanelTask {
	BedWidthUpdateTask(SedimentParamsPanel owner, String text) {
		super(owner, () -> owner.bedWidthField.resetText(text));
	}
}
