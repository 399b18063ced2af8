package hms.gui.basin;

/**
 * Fills the temperature grid list again and selects the stored grid.
 */
final class SedimentFactory implements Runnable {
    final GridTempIndexPanel owner;

    SedimentFactory(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateTempGridBox();
        owner.loadTempGrid(true);
    }
}
