package hms.gui.basin;

/**
 * Reloads the constant rate grid choices of a deficit constant loss editor after the grid data changed and selects the loss method's grid again.
 */
final class ConstGridRefreshTask implements Runnable {
	final BasinLossPanel owner;

	ConstGridRefreshTask(BasinLossPanel owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.disposed)
			return;
		owner.fillConstGrids();
		owner.syncConstGrid(true);
	}
}
