package hms.gui.basin;

/**
 * Shows the cold content index of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class CcAtiUpdate extends PanelTask {
	CcAtiUpdate(GridTempIndexPanel owner, String text) {
		super(owner, () -> owner.ccAtiField.resetText(text));
	}
}
