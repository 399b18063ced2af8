package hms.gui.basin;

/**
 * Shows the weir length of a lateral weir diversion on the event thread.
 */
final class LengthFieldUpdater extends PanelTask {
	LengthFieldUpdater(DivertLinearView owner, String text) {
		super(owner, () -> owner.lengthField.resetText(text));
	}
}
