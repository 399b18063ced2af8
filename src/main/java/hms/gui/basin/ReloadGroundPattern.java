package hms.gui.basin;

/**
 * Fills the ground melt pattern list again and selects the stored pattern.
 */
final class ReloadGroundPattern extends PanelTask {
    ReloadGroundPattern(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateGroundPatternBox();
            owner.loadGroundPattern(true);
        });
    }
}
