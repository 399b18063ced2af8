package hms.gui.basin;

/**
 * Fills the initial cold content grid list again and selects the stored grid.
 */
final class ReloadInitCcGrid extends PanelTask {
    ReloadInitCcGrid(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateInitCcGridBox();
            owner.loadInitCcGrid(true);
        });
    }
}
