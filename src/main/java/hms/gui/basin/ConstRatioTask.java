package hms.gui.basin;

/**
 * Shows the constant rate grid ratio of a deficit constant loss editor on the event thread.
 */
final class ConstRatioTask implements Runnable {
	final BasinLossPanel owner;
	private final String scale;

	ConstRatioTask(BasinLossPanel owner, String scale) {
		this.owner = owner;
		this.scale = scale;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.constRatioField.resetText(scale);
	}
}
