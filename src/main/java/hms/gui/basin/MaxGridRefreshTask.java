package hms.gui.basin;

/**
 * Reloads the maximum deficit grid choices of a deficit constant loss editor after the grid data changed and selects the loss method's grid again.
 */
final class MaxGridRefreshTask implements Runnable {
	final BasinLossPanel owner;

	MaxGridRefreshTask(BasinLossPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.fillMaxGrids();
		owner.syncMaxGrid(true);
	}
}
