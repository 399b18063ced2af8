package hms.gui.basin;

/**
 * Shows the liquid water capacity of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class LiquidUpdate extends PanelTask {
	LiquidUpdate(GridTempIndexPanel owner, String text) {
		super(owner, () -> owner.liquidField.resetText(text));
	}
}
