package hms.gui.basin;

/**
 * Shows the December limit of a recession baseflow on the event thread.
 */
final class DecTextTask extends PanelTask {
	DecTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.decField.resetText(text));
	}
}
