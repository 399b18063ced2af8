package hms.gui.basin;

/**
 * Fills the canopy grid list again and selects the stored grid.
 */
final class RefreshCanopyGridTask extends PanelTask {
    RefreshCanopyGridTask(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateCanopyGrids();
            owner.selectCanopyGrid(true);
        });
    }
}
