package hms.gui.basin;

/**
 * Fills the storage capacity grid list of groundwater layer 2 again and selects the stored grid.
 */
final class RefreshGw1StoreLayer2Task implements Runnable {
    final LgmGridPanel owner;

    RefreshGw1StoreLayer2Task(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateMaxGrids(2);
        owner.selectMaxGrid(2, true);
    }
}
