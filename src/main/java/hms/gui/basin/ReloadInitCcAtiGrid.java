package hms.gui.basin;

/**
 * Fills the initial cold content index grid list again and selects the stored grid.
 */
final class ReloadInitCcAtiGrid extends PanelTask {
    ReloadInitCcAtiGrid(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateInitCcAtiGridBox();
            owner.loadInitCcAtiGrid(true);
        });
    }
}
