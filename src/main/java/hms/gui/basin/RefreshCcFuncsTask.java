package hms.gui.basin;

/**
 * Fills the cold content function list again and selects the stored function.
 */
final class RefreshCcFuncsTask implements Runnable {
    final TempIndexPanel2 owner;

    RefreshCcFuncsTask(TempIndexPanel2 owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.loadCcFuncs();
        owner.setCcFuncSelection(true);
    }
}
