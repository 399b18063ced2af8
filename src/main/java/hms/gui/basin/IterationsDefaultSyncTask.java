package hms.gui.basin;

/**
 * Shows the default number of steps of a channel that is not routed by kinematic wave on the event thread.
 */
final class IterationsDefaultSyncTask extends PanelTask {
	IterationsDefaultSyncTask(ReachChannelPanel owner, Integer steps) {
		super(owner, () -> {
			owner.reachesSpinner.setValue(steps);
			try {
				owner.reachesSpinner.setInitialValue(steps.intValue());
			} catch (IllegalArgumentException ignored) {
			}
		});
	}
}
