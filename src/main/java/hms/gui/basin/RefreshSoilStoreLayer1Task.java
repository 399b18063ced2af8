package hms.gui.basin;

/**
 * Fills the percolation grid list of groundwater layer 1 again and selects the stored grid.
 */
final class RefreshSoilStoreLayer1Task extends PanelTask {
    RefreshSoilStoreLayer1Task(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populatePercGrids(1);
            owner.selectPercGrid(1, true);
        });
    }
}
