package hms.gui.basin;

/**
 * Shows the subbasin's new name in a deficit constant loss editor on the event thread.
 */
final class LabelTask implements Runnable {
	final BasinLossPanel owner;
	private final String label;

	LabelTask(BasinLossPanel owner, String label) {
		this.owner = owner;
		this.label = label;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.elementNameLabel.setText(label);
	}
}
