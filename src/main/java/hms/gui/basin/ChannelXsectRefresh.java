package hms.gui.basin;

/**
 * Selects the cross section of a kinematic wave channel again on the event thread.
 */
final class ChannelXsectRefresh extends PanelTask {
	ChannelXsectRefresh(ReachChannelPanel owner, boolean muskingumCunge) {
		super(owner, () -> owner.syncCrossSection(true));
	}
}
