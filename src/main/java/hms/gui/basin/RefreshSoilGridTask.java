package hms.gui.basin;

/**
 * Fills the soil grid list again and selects the stored grid.
 */
final class RefreshSoilGridTask extends PanelTask {
    RefreshSoilGridTask(LgmGridPanel owner) {
        super(owner, () -> {
            owner.populateSoilGrids();
            owner.selectSoilGrid(true);
        });
    }
}
