package hms.gui.basin;

/**
 * Shows the length of a kinematic wave reach in its editor on the event thread.
 */
final class LengthTextUpdate extends PanelTask {
	LengthTextUpdate(BasinShapePanel owner, String text) {
		super(owner, () -> owner.hkwLengthField.resetText(text));
	}
}
