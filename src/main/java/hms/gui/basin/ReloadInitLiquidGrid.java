package hms.gui.basin;

/**
 * Fills the initial liquid water grid list again and selects the stored grid.
 */
final class ReloadInitLiquidGrid implements Runnable {
    final GridTempIndexPanel owner;

    ReloadInitLiquidGrid(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateInitLiquidGridBox();
        owner.loadInitLiquidGrid(true);
    }
}
