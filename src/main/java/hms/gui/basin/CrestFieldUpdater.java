package hms.gui.basin;

/**
 * Shows the weir crest elevation of a lateral weir diversion on the event thread.
 */
final class CrestFieldUpdater extends PanelTask {
	CrestFieldUpdater(DivertLinearView owner, String text) {
		super(owner, () -> owner.crestField.resetText(text));
	}
}
