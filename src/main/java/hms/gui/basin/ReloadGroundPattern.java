package hms.gui.basin;

/**
 * Fills the ground melt pattern list again and selects the stored pattern.
 */
final class ReloadGroundPattern implements Runnable {
    final GridTempIndexPanel owner;

    ReloadGroundPattern(GridTempIndexPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.populateGroundPatternBox();
        owner.loadGroundPattern(true);
    }
}
