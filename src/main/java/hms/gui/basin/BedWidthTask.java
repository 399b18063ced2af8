package hms.gui.basin;

/**
 * Shows the bed width of a reach's sediment options on the event thread.
 */
final class BedWidthTask extends PanelTask {
	BedWidthTask(SedimentOptionsPanel owner, String text) {
		super(owner, () -> owner.bedWidthField.resetText(text));
	}
}
