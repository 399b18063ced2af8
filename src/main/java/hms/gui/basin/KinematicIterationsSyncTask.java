package hms.gui.basin;

/**
 * Shows the number of kinematic wave steps of a channel on the event thread.
 */
final class KinematicIterationsSyncTask implements Runnable {
	final ReachChannelPanel owner;
	private final Integer steps;

	KinematicIterationsSyncTask(ReachChannelPanel owner, Integer steps) {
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
