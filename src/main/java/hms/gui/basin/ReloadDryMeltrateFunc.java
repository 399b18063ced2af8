package hms.gui.basin;

/**
 * Fills the meltrate function list again and selects the stored function.
 */
final class ReloadDryMeltrateFunc implements Runnable {
    final GridTempIndexPanel owner;

    ReloadDryMeltrateFunc(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateDryMeltrateFuncBox();
        owner.loadDryMeltrateFunc(true);
    }
}
