package hms.gui.basin;

/**
 * Fills the ground melt pattern list again and selects the stored pattern.
 */
final class RefreshGroundPatternsTask extends PanelTask {
    RefreshGroundPatternsTask(TempIndexPanel2 owner) {
        super(owner, () -> {
            owner.loadGroundPatterns();
            owner.setGroundPatternSelection(true);
        });
    }
}
