package hms.gui.basin;

/**
 * Reloads the constant rate grid choices of a deficit constant loss editor after the grid data changed and selects the loss method's grid again.
 */
final class ConstGridRefreshTask extends PanelTask {
	ConstGridRefreshTask(BasinLossPanel owner) {
		super(owner, () -> {
			owner.fillConstGrids();
			owner.syncConstGrid(true);
		});
	}
}
