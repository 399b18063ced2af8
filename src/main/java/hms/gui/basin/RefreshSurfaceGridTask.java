package hms.gui.basin;

/**
 * Fills the surface grid list again and selects the stored grid.
 */
final class RefreshSurfaceGridTask extends PanelTask {
    RefreshSurfaceGridTask(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateSurfaceGrids();
            owner.selectSurfaceGrid(true);
        });
    }
}
