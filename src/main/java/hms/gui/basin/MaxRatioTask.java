package hms.gui.basin;

/**
 * Shows the maximum deficit grid ratio of a deficit constant loss editor on the event thread.
 */
final class MaxRatioTask implements Runnable {
	final BasinLossPanel owner;
	private final String scale;

	MaxRatioTask(BasinLossPanel owner, String scale) {
		this.owner = owner;
		this.scale = scale;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.maxRatioField.resetText(scale);
	}
}
