package hms.gui.basin;

/**
 * Fills the soil percolation grid list again and selects the stored grid.
 */
final class RefreshSoilPercGridTask implements Runnable {
    final LgmGridPanel owner;

    RefreshSoilPercGridTask(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateSoilPercGrids();
        owner.selectSoilPercGrid(true);
    }
}
