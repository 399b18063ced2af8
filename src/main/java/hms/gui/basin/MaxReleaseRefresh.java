package hms.gui.basin;

/**
 * Shows the maximum release of a reservoir on the event thread.
 */
final class MaxReleaseRefresh extends PanelTask {
	MaxReleaseRefresh(ReservoirElementPanel owner, String text) {
		super(owner, () -> owner.maxReleaseField.resetText(text));
	}
}
