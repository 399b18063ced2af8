package hms.gui.basin;

/**
 * Fills the initial cold content grid list again and selects the stored grid.
 */
final class ReloadInitCcGrid implements Runnable {
    final GridTempIndexPanel owner;

    ReloadInitCcGrid(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateInitCcGridBox();
        owner.loadInitCcGrid(true);
    }
}
