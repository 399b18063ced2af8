package hms.gui.basin;

/**
 * Shows the base temperature of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class BaseTempUpdate implements Runnable {
	final GridTempIndexPanel owner;
	private final String text;

	BaseTempUpdate(GridTempIndexPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.baseTempField.resetText(text);
	}
}
