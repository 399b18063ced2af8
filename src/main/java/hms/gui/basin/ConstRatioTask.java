package hms.gui.basin;

/**
 * Shows the constant rate grid ratio of a deficit constant loss editor on the event thread.
 */
final class ConstRatioTask extends PanelTask {
	ConstRatioTask(BasinLossPanel owner, String scale) {
		super(owner, () -> owner.constRatioField.resetText(scale));
	}
}
