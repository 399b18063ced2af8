package hms.gui.basin;

/**
 * Shows the April limit of a recession baseflow on the event thread.
 */
final class AprTextTask extends PanelTask {
	AprTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.aprField.resetText(text));
	}
}
