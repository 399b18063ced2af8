package hms.gui.basin;

/**
 * Fills the soil grid list again and selects the stored grid.
 */
final class RefreshSoilGridTask implements Runnable {
    final LgmGridPanel owner;

    RefreshSoilGridTask(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateSoilGrids();
        owner.selectSoilGrid(true);
    }
}
