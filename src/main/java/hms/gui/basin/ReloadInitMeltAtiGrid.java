package hms.gui.basin;

/**
 * Fills the initial melt index grid list again and selects the stored grid.
 */
final class ReloadInitMeltAtiGrid extends PanelTask {
    ReloadInitMeltAtiGrid(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateInitMeltAtiGridBox();
            owner.loadInitMeltAtiGrid(true);
        });
    }
}
