package hms.gui.basin;

/**
 * On the event thread, lays out the rows of a reservoir's routing method again.
 */
final class LayoutRefresh extends PanelTask {
	LayoutRefresh(ReservoirElementPanel owner) {
		super(owner, () -> owner.rebuildComponents(true));
	}
}
