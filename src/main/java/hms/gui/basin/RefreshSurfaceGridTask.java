package hms.gui.basin;

/**
 * Fills the surface grid list again and selects the stored grid.
 */
final class RefreshSurfaceGridTask implements Runnable {
    final LgmGridPanel owner;

    RefreshSurfaceGridTask(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateSurfaceGrids();
        owner.selectSurfaceGrid(true);
    }
}
