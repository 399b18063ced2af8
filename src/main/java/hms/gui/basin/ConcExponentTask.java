package hms.gui.basin;

/**
 * Shows the concentration exponent of a subbasin's street solids wash-off on the event thread.
 */
final class ConcExponentTask extends PanelTask {
	ConcExponentTask(ElementSedimentPanel owner, String text) {
		super(owner, () -> owner.concExponentField.resetText(text));
	}
}
