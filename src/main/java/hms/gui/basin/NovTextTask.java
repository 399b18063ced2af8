package hms.gui.basin;

/**
 * Shows the November limit of a recession baseflow on the event thread.
 */
final class NovTextTask extends PanelTask {
	NovTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.novField.resetText(text));
	}
}
