package hms.gui.basin;

/**
 * Fills the storage coefficient grid list of groundwater layer 1 again and selects the stored grid.
 */
final class RefreshGw2StoreLayer1Task extends PanelTask {
    RefreshGw2StoreLayer1Task(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateCoefGrids(1);
            owner.selectCoefGrid(1, true);
        });
    }
}
