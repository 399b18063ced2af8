package hms.gui.basin;

/**
 * Fills the initial liquid water grid list again and selects the stored grid.
 */
final class ReloadInitLiquidGrid extends PanelTask {
    ReloadInitLiquidGrid(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateInitLiquidGridBox();
            owner.loadInitLiquidGrid(true);
        });
    }
}
