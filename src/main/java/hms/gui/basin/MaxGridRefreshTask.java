package hms.gui.basin;

/**
 * Reloads the maximum deficit grid choices of a deficit constant loss editor after the grid data changed and selects the loss method's grid again.
 */
final class MaxGridRefreshTask extends PanelTask {
	MaxGridRefreshTask(BasinLossPanel owner) {
		super(owner, () -> {
			owner.fillMaxGrids();
			owner.syncMaxGrid(true);
		});
	}
}
