package hms.gui.basin;

/**
 * Shows the dry melt rate of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class DryRateUpdate implements Runnable {
	final GridTempIndexPanel owner;
	private final String text;

	DryRateUpdate(GridTempIndexPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.dryRateField.resetText(text);
	}
}
