package hms.gui.basin;

/**
 * Fills the cold content function list again and selects the stored function.
 */
final class ReloadColdContentFunc implements Runnable {
    final GridTempIndexPanel owner;

    ReloadColdContentFunc(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateColdContentFuncBox();
        owner.loadColdContentFunc(true);
    }
}
