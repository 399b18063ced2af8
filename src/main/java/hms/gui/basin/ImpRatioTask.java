package hms.gui.basin;

/**
 * Shows the impervious area grid ratio of a deficit constant loss editor on the event thread.
 */
final class ImpRatioTask implements Runnable {
	final BasinLossPanel owner;
	private final String scale;

	ImpRatioTask(BasinLossPanel owner, String scale) {
		this.owner = owner;
		this.scale = scale;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.impRatioField.resetText(scale);
	}
}
