package hms.gui.basin;

/**
 * Shows the ground melt of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class GroundMeltUpdate extends PanelTask {
	GroundMeltUpdate(GridTempIndexPanel owner, String text) {
		super(owner, () -> owner.groundMeltField.resetText(text));
	}
}
