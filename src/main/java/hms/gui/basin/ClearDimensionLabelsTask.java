package hms.gui.basin;

/**
 * Shows the dimension labels of a kinematic wave collector for its shape, on the event thread.
 */
final class ClearDimensionLabelsTask extends PanelTask {
	ClearDimensionLabelsTask(CollectPanel owner) {
		super(owner, () -> owner.updateDimensionLabels(true));
	}
}
