package hms.gui.basin;

/**
 * Shows the base temperature of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class BaseTempUpdate extends PanelTask {
	BaseTempUpdate(GridTempIndexPanel owner, String text) {
		super(owner, () -> owner.baseTempField.resetText(text));
	}
}
