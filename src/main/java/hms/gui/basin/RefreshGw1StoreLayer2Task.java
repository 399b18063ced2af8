package hms.gui.basin;

/**
 * Fills the storage capacity grid list of groundwater layer 2 again and selects the stored grid.
 */
final class RefreshGw1StoreLayer2Task extends PanelTask {
    RefreshGw1StoreLayer2Task(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateMaxGrids(2);
            owner.selectMaxGrid(2, true);
        });
    }
}
