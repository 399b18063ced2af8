package hms.gui.basin;

/**
 * Shows the active bed depth factor of a reach's sediment options on the event thread.
 */
final class ActiveFactorTask implements Runnable {
	final SedimentOptionsPanel owner;
	private final String text;

	ActiveFactorTask(SedimentOptionsPanel owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.activeFactorField.resetText(text);
	}
}
