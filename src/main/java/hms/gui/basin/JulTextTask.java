package hms.gui.basin;

/**
 * Shows the July limit of a recession baseflow on the event thread.
 */
final class JulTextTask extends PanelTask {
	JulTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.julField.resetText(text));
	}
}
