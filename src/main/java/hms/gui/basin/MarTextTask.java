package hms.gui.basin;

/**
 * Shows the March limit of a recession baseflow on the event thread.
 */
final class MarTextTask extends PanelTask {
	MarTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.marField.resetText(text));
	}
}
