package hms.gui.basin;

/**
 * Shows the February limit of a recession baseflow on the event thread.
 */
final class FebTextTask extends PanelTask {
	FebTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.febField.resetText(text));
	}
}
