package hms.gui.basin;

/**
 * Shows the ground melt of a gridded temperature index snowmelt in its editor on the event thread.
 */
final class GroundMeltUpdate implements Runnable {
	final GridTempIndexPanel owner;
	private final String text;

	GroundMeltUpdate(GridTempIndexPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.groundMeltField.resetText(text);
	}
}
