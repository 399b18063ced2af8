package hms.gui.basin;

/**
 * Fills the soil percolation grid list again and selects the stored grid.
 */
final class RefreshSoilPercGridTask extends PanelTask {
    RefreshSoilPercGridTask(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateSoilPercGrids();
            owner.selectSoilPercGrid(true);
        });
    }
}
