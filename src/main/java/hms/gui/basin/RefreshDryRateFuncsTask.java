package hms.gui.basin;

/**
 * Fills the dry meltrate function list again and selects the stored function.
 */
final class RefreshDryRateFuncsTask implements Runnable {
    final TempIndexPanel2 owner;

    RefreshDryRateFuncsTask(TempIndexPanel2 owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.loadDryRateFuncs();
        owner.setDryRateFuncSelection(true);
    }
}
