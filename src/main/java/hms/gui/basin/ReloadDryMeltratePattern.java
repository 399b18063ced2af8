package hms.gui.basin;

/**
 * Fills the meltrate pattern list again and selects the stored pattern.
 */
final class ReloadDryMeltratePattern implements Runnable {
    final GridTempIndexPanel owner;

    ReloadDryMeltratePattern(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateDryMeltratePatternBox();
        owner.loadDryMeltratePattern(true);
    }
}
