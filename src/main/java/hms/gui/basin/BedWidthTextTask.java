package hms.gui.basin;

/**
 * Shows the bed width of a reservoir's sediment on the event thread.
 */
final class BedWidthTextTask extends PanelTask {
	BedWidthTextTask(SedimentPanel owner, String text) {
		super(owner, () -> owner.bedWidth.resetText(text));
	}
}
