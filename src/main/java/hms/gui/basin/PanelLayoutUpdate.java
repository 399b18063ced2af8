package hms.gui.basin;

/**
 * Lays out the rows of a spillway gate editor for its gate and control methods, on the event thread.
 */
final class PanelLayoutUpdate implements Runnable {
	final SpillwayEditor owner;

	PanelLayoutUpdate(SpillwayEditor owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.showPanels(true);
	}
}
