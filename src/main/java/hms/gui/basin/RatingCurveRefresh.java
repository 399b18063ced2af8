package hms.gui.basin;

/**
 * Fills the tailwater rating curve lists again and selects the stored curves.
 */
final class RatingCurveRefresh extends PanelTask {
    RatingCurveRefresh(ReservoirElementPanel owner) {
        super(owner, () -> {
            owner.loadEoFunctions();
            owner.updateTailwaterStage(true);
            owner.loadAuxRatingChoices();
            owner.updateAuxRating(true);
        });
    }
}
