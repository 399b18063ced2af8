package hms.gui.basin;

/**
 * Fills the percolation grid list of groundwater layer 2 again and selects the stored grid.
 */
final class RefreshSoilStoreLayer2Task implements Runnable {
    final LgmGridPanel owner;

    RefreshSoilStoreLayer2Task(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populatePercGrids(2);
        owner.selectPercGrid(2, true);
    }
}
