package hms.gui.basin;

/**
 * Fills the tension zone grid list again and selects the stored grid.
 */
final class RefreshTensionGridTask implements Runnable {
    final LgmGridPanel owner;

    RefreshTensionGridTask(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateTensionGrids();
        owner.selectTensionGrid(true);
    }
}
