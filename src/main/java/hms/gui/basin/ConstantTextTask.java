package hms.gui.basin;

/**
 * Shows the recession constant of a baseflow on the event thread.
 */
final class ConstantTextTask extends PanelTask {
	ConstantTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.constantField.resetText(text));
	}
}
