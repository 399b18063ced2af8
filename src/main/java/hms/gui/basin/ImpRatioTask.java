package hms.gui.basin;

/**
 * Shows the impervious area grid ratio of a deficit constant loss editor on the event thread.
 */
final class ImpRatioTask extends PanelTask {
	ImpRatioTask(BasinLossPanel owner, String scale) {
		super(owner, () -> owner.impRatioField.resetText(scale));
	}
}
