package hms.gui.basin;

/**
 * Fills the infiltration grid list again and selects the stored grid.
 */
final class RefreshInfilGridTask implements Runnable {
    final LgmGridPanel owner;

    RefreshInfilGridTask(LgmGridPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateInfilGrids();
        owner.selectInfilGrid(true);
    }
}
