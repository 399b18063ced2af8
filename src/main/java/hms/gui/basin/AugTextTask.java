package hms.gui.basin;

/**
 * Shows the August limit of a recession baseflow on the event thread.
 */
final class AugTextTask extends PanelTask {
	AugTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.augField.resetText(text));
	}
}
