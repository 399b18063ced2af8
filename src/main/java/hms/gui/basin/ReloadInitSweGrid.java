package hms.gui.basin;

/**
 * Fills the initial snow water equivalent grid list again and selects the stored grid.
 */
final class ReloadInitSweGrid extends PanelTask {
    ReloadInitSweGrid(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateInitSweGridBox();
            owner.loadInitSweGrid(true);
        });
    }
}
