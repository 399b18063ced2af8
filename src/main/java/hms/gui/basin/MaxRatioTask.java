package hms.gui.basin;

/**
 * Shows the maximum deficit grid ratio of a deficit constant loss editor on the event thread.
 */
final class MaxRatioTask extends PanelTask {
	MaxRatioTask(BasinLossPanel owner, String scale) {
		super(owner, () -> owner.maxRatioField.resetText(scale));
	}
}
