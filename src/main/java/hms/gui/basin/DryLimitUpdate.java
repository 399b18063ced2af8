package hms.gui.basin;

/**
 * Shows the dry melt rate limit of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class DryLimitUpdate extends PanelTask {
	DryLimitUpdate(GridTempIndexPanel owner, String text) {
		super(owner, () -> owner.dryLimitField.resetText(text));
	}
}
