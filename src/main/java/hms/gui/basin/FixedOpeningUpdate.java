package hms.gui.basin;

/**
 * Shows the fixed opening of a spillway gate on the event thread.
 */
final class FixedOpeningUpdate implements Runnable {
	final SpillwayEditor owner;
	private final String text;

	FixedOpeningUpdate(SpillwayEditor owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.fixedOpeningField.resetText(text);
	}
}
