package hms.gui.basin;

/**
 * Fills the infiltration grid list again and selects the stored grid.
 */
final class RefreshInfilGridTask extends PanelTask {
    RefreshInfilGridTask(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateInfilGrids();
            owner.selectInfilGrid(true);
        });
    }
}
