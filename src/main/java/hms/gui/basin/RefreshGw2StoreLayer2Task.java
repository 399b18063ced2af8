package hms.gui.basin;

/**
 * Fills the storage coefficient grid list of groundwater layer 2 again and selects the stored grid.
 */
final class RefreshGw2StoreLayer2Task extends PanelTask {
    RefreshGw2StoreLayer2Task(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateCoefGrids(2);
            owner.selectCoefGrid(2, true);
        });
    }
}
