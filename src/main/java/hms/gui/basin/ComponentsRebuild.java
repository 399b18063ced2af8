package hms.gui.basin;

/**
 * On the event thread, rebuilds the rows of a reservoir editor for its routing method.
 */
final class ComponentsRebuild extends PanelTask {
	ComponentsRebuild(ReservoirElementPanel owner) {
		super(owner, () -> owner.rebuildComponents(true));
	}
}
