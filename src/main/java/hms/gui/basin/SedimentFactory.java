package hms.gui.basin;

/**
 * Fills the temperature grid list again and selects the stored grid.
 */
final class SedimentFactory extends PanelTask {
    SedimentFactory(GridTempIndexPanel owner) {
        super(owner, () -> {
            owner.populateTempGridBox();
            owner.loadTempGrid(true);
        });
    }
}
