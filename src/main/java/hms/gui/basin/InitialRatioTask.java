package hms.gui.basin;

/**
 * Shows the initial deficit grid ratio of a deficit constant loss editor on the event thread.
 */
final class InitialRatioTask implements Runnable {
	final BasinLossPanel owner;
	private final String scale;

	InitialRatioTask(BasinLossPanel owner, String scale) {
		this.owner = owner;
		this.scale = scale;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.initialRatioField.resetText(scale);
	}
}
