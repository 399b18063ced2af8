package hms.gui.basin;

/**
 * Shows the liquid water capacity of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class LiquidUpdate implements Runnable {
	final GridTempIndexPanel owner;
	private final String text;

	LiquidUpdate(GridTempIndexPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.liquidField.resetText(text);
	}
}
