package hms.gui.basin;

/**
 * Shows the dry melt rate limit of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class DryLimitUpdate implements Runnable {
	final GridTempIndexPanel owner;
	private final String text;

	DryLimitUpdate(GridTempIndexPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.dryLimitField.resetText(text);
	}
}
