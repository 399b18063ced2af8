package hms.gui.basin;

/**
 * Shows the June limit of a recession baseflow on the event thread.
 */
final class JunTextTask extends PanelTask {
	JunTextTask(BasinInitPanel owner, String text) {
		super(owner, () -> owner.junField.resetText(text));
	}
}
