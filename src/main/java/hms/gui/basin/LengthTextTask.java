package hms.gui.basin;

/**
 * Shows the length of a kinematic wave channel on the event thread.
 */
final class LengthTextTask extends PanelTask {
	LengthTextTask(ReachChannelPanel owner, String value) {
		super(owner, () -> owner.lengthField.resetText(value));
	}
}
