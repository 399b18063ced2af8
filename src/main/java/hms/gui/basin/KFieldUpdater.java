package hms.gui.basin;

/**
 * Shows the Muskingum K of a reach on the event thread.
 */
final class KFieldUpdater extends PanelTask {
	KFieldUpdater(HmuPanel owner, String text) {
		super(owner, () -> owner.kField.resetText(text));
	}
}
