package hms.gui.basin;

/**
 * Fills the initial snow water equivalent grid list again and selects the stored grid.
 */
final class ReloadInitSweGrid implements Runnable {
    final GridTempIndexPanel owner;

    ReloadInitSweGrid(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateInitSweGridBox();
        owner.loadInitSweGrid(true);
    }
}
