package hms.gui.basin;

/**
 * Reloads the initial deficit grid choices of a deficit constant loss editor after the grid data changed and selects the loss method's grid again.
 */
final class InitialGridRefreshTask extends PanelTask {
	InitialGridRefreshTask(BasinLossPanel owner) {
		super(owner, () -> {
			owner.fillInitialGrids();
			owner.syncInitialGrid(true);
		});
	}
}
