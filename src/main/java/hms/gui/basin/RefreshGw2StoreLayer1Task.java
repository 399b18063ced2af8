package hms.gui.basin;

/**
 * Fills the storage coefficient grid list of groundwater layer 1 again and selects the stored grid.
 */
final class RefreshGw2StoreLayer1Task implements Runnable {
    final LgmGridPanel owner;

    RefreshGw2StoreLayer1Task(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateCoefGrids(1);
        owner.selectCoefGrid(1, true);
    }
}
