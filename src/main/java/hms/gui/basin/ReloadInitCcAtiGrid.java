package hms.gui.basin;

/**
 * Fills the initial cold content index grid list again and selects the stored grid.
 */
final class ReloadInitCcAtiGrid implements Runnable {
    final GridTempIndexPanel owner;

    ReloadInitCcAtiGrid(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateInitCcAtiGridBox();
        owner.loadInitCcAtiGrid(true);
    }
}
