package hms.gui.basin;

/**
 * Fills the percolation grid list of groundwater layer 2 again and selects the stored grid.
 */
final class RefreshSoilStoreLayer2Task extends PanelTask {
    RefreshSoilStoreLayer2Task(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populatePercGrids(2);
            owner.selectPercGrid(2, true);
        });
    }
}
