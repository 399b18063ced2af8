package hms.gui.basin;

/**
 * Reloads the impervious area grid choices of a deficit constant loss editor after the grid data changed and selects the loss method's grid again.
 */
final class ImpAreaGridRefreshTask extends PanelTask {
	ImpAreaGridRefreshTask(BasinLossPanel owner) {
		super(owner, () -> {
			owner.fillImpAreaGrids();
			owner.syncImpAreaGrid(true);
		});
	}
}
