package hms.gui.basin;

/**
 * Lays out the rows of a spillway gate editor for its gate and control methods, on the event thread.
 */
final class PanelLayoutUpdate extends PanelTask {
	PanelLayoutUpdate(SpillwayEditor owner) {
		super(owner, () -> owner.showPanels(true));
	}
}
