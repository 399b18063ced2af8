package hms.gui.basin;

/**
 * Shows the dimension labels of a kinematic wave channel for its shape, on the event thread.
 */
final class ChannelLabelUpdate extends PanelTask {
	ChannelLabelUpdate(ReachChannelPanel owner) {
		super(owner, () -> owner.syncDimensionLabels(true));
	}
}
