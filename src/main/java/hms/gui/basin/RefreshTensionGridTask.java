package hms.gui.basin;

/**
 * Fills the tension zone grid list again and selects the stored grid.
 */
final class RefreshTensionGridTask extends PanelTask {
    RefreshTensionGridTask(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateTensionGrids();
            owner.selectTensionGrid(true);
        });
    }
}
