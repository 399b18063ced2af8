package hms.gui.basin;

/**
 * Fills the storage coefficient grid list of groundwater layer 2 again and selects the stored grid.
 */
final class RefreshGw2StoreLayer2Task implements Runnable {
    final LgmGridPanel owner;

    RefreshGw2StoreLayer2Task(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateCoefGrids(2);
        owner.selectCoefGrid(2, true);
    }
}
