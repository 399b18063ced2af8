package hms.gui.basin;

/**
 * Shows the initial deficit grid ratio of a deficit constant loss editor on the event thread.
 */
final class InitialRatioTask extends PanelTask {
	InitialRatioTask(BasinLossPanel owner, String scale) {
		super(owner, () -> owner.initialRatioField.resetText(scale));
	}
}
