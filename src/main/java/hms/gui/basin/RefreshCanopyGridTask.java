package hms.gui.basin;

/**
 * Fills the canopy grid list again and selects the stored grid.
 */
final class RefreshCanopyGridTask implements Runnable {
    final LgmGridPanel owner;

    RefreshCanopyGridTask(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateCanopyGrids();
        owner.selectCanopyGrid(true);
    }
}
