package hms.gui.basin;

/**
 * Fills the storage capacity grid list of groundwater layer 1 again and selects the stored grid.
 */
final class RefreshGw1StoreLayer1Task implements Runnable {
    final LgmGridPanel owner;

    RefreshGw1StoreLayer1Task(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateMaxGrids(1);
        owner.selectMaxGrid(1, true);
    }
}
