package hms.gui.basin;

/**
 * Reloads the initial deficit grid choices of a deficit constant loss editor after the grid data changed and selects the loss method's grid again.
 */
final class InitialGridRefreshTask implements Runnable {
	final BasinLossPanel owner;

	InitialGridRefreshTask(BasinLossPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.fillInitialGrids();
		owner.syncInitialGrid(true);
	}
}
