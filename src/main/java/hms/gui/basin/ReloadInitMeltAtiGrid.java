package hms.gui.basin;

/**
 * Fills the initial melt index grid list again and selects the stored grid.
 */
final class ReloadInitMeltAtiGrid implements Runnable {
    final GridTempIndexPanel owner;

    ReloadInitMeltAtiGrid(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateInitMeltAtiGridBox();
        owner.loadInitMeltAtiGrid(true);
    }
}
