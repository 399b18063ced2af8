package hms.gui.basin;

/**
 * Fills the ground melt pattern list again and selects the stored pattern.
 */
final class RefreshGroundPatternsTask implements Runnable {
    final TempIndexPanel2 owner;

    RefreshGroundPatternsTask(TempIndexPanel2 owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.loadGroundPatterns();
        owner.setGroundPatternSelection(true);
    }
}
