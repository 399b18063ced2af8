package hms.gui.basin;

/**
 * Shows the May limit of a recession baseflow on the event thread.
 */
final class MayTextTask extends PanelTask {
	MayTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.mayField.resetText(text));
	}
}
