package hms.gui.basin;

/**
 * Fills the storage capacity grid list of groundwater layer 1 again and selects the stored grid.
 */
final class RefreshGw1StoreLayer1Task extends PanelTask {
    RefreshGw1StoreLayer1Task(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateMaxGrids(1);
            owner.selectMaxGrid(1, true);
        });
    }
}
