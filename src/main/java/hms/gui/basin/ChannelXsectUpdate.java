package hms.gui.basin;

/**
 * Lists the cross sections a kinematic wave channel can use again, on the event thread.
 */
final class ChannelXsectUpdate extends PanelTask {
	ChannelXsectUpdate(ReachChannelPanel owner) {
		super(owner, () -> owner.syncCrossSectionList(true));
	}
}
