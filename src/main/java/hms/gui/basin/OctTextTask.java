package hms.gui.basin;

/**
 * Shows the October limit of a recession baseflow on the event thread.
 */
final class OctTextTask extends PanelTask {
	OctTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.octField.resetText(text));
	}
}
