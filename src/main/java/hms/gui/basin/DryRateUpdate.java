package hms.gui.basin;

/**
 * Shows the dry melt rate of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class DryRateUpdate extends PanelTask {
	DryRateUpdate(GridTempIndexPanel owner, String text) {
		super(owner, () -> owner.dryRateField.resetText(text));
	}
}
