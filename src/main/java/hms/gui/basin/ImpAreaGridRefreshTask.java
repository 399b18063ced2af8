package hms.gui.basin;

/**
 * Reloads the impervious area grid choices of a deficit constant loss editor after the grid data changed and selects the loss method's grid again.
 */
final class ImpAreaGridRefreshTask implements Runnable {
	final BasinLossPanel owner;

	ImpAreaGridRefreshTask(BasinLossPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.fillImpAreaGrids();
		owner.syncImpAreaGrid(true);
	}
}
