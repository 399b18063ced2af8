package hms.gui.basin;

/**
 * Fills the percolation grid list of groundwater layer 1 again and selects the stored grid.
 */
final class RefreshSoilStoreLayer1Task implements Runnable {
    final LgmGridPanel owner;

    RefreshSoilStoreLayer1Task(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populatePercGrids(1);
        owner.selectPercGrid(1, true);
    }
}
