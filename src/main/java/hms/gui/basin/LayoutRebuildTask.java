package hms.gui.basin;

/**
 * Lays out the rows of a Modified Puls reservoir reach again for its initial condition, on the event thread.
 */
final class LayoutRebuildTask extends PanelTask {
	LayoutRebuildTask(ReservoirPanel owner) {
		super(owner, () -> owner.rebuildLayout(true));
	}
}
