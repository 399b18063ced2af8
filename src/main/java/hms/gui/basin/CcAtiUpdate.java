package hms.gui.basin;

/**
 * Shows the cold content index of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class CcAtiUpdate implements Runnable {
	final GridTempIndexPanel owner;
	private final String text;

	CcAtiUpdate(GridTempIndexPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.ccAtiField.resetText(text);
	}
}
