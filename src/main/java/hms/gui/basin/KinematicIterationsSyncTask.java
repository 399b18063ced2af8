package hms.gui.basin;

/**
 * Shows the number of kinematic wave steps of a channel on the event thread.
 */
final class KinematicIterationsSyncTask extends PanelTask {
	KinematicIterationsSyncTask(ReachChannelPanel owner, Integer steps) {
		super(owner, () -> {
			owner.reachesSpinner.setValue(steps);
			try {
				owner.reachesSpinner.setInitialValue(steps.intValue());
			} catch (IllegalArgumentException ignored) {
			}
		});
	}
}
