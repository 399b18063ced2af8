package hms.gui.basin;

/**
 * Shows the invert elevation of a Modified Puls reservoir reach on the event thread.
 */
final class InvertUpdate extends PanelTask {
	InvertUpdate(ReservoirPanel owner, String text) {
		super(owner, () -> owner.invertField.resetText(text));
	}
}
