package hms.gui.basin;

/**
 * Shows the default number of steps of a channel that is not routed by kinematic wave on the event thread.
 */
final class IterationsDefaultSyncTask implements Runnable {
	final ReachChannelPanel owner;
	private final Integer steps;

	IterationsDefaultSyncTask(ReachChannelPanel owner, Integer steps) {
		this.owner = owner;
		this.steps = steps;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.reachesSpinner.setValue(steps);
		try {
			owner.reachesSpinner.setInitialValue(steps.intValue());
		} catch (IllegalArgumentException ignored) {
		}
	}
}
