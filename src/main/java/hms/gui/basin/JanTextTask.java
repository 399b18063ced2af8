package hms.gui.basin;

/**
 * Shows the January limit of a recession baseflow on the event thread.
 */
final class JanTextTask extends PanelTask {
	JanTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.janField.resetText(text));
	}
}
