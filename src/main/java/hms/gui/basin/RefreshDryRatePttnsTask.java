package hms.gui.basin;

/**
 * Fills the dry meltrate pattern list again and selects the stored pattern.
 */
final class RefreshDryRatePttnsTask implements Runnable {
    final TempIndexPanel2 owner;

    RefreshDryRatePttnsTask(TempIndexPanel2 owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.loadDryRatePttns();
        owner.setDryRatePttnSelection(true);
    }
}
