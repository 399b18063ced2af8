package hms.gui.basin;

/**
 * Shows the Manning's n of a kinematic wave reach in its editor on the event thread.
 */
final class ManningTextUpdate extends PanelTask {
	ManningTextUpdate(BasinShapePanel owner, String text) {
		super(owner, () -> owner.manningField.resetText(text));
	}
}
