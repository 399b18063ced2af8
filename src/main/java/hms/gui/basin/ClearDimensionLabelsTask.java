package hms.gui.basin;

/**
 * Shows the dimension labels of a kinematic wave collector for its shape, on the event thread.
 */
final class ClearDimensionLabelsTask implements Runnable {
	final CollectPanel owner;

	ClearDimensionLabelsTask(CollectPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.updateDimensionLabels(true);
	}
}
