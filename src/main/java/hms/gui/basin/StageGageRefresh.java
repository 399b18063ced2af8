package hms.gui.basin;

/**
 * Fills the gage lists again and selects the stored gages.
 */
final class StageGageRefresh extends PanelTask {
    StageGageRefresh(ReservoirElementPanel owner) {
        super(owner, () -> {
            owner.loadGageChoices();
            owner.updateTailwaterRating(true);
            owner.loadAuxGageChoices();
            owner.updateAuxTailwaterStage(true);
            owner.loadSpecifiedGageChoices();
            owner.updateSpecifiedGage(true);
        });
    }
}
