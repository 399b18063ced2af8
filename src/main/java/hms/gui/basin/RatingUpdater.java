package hms.gui.basin;

/**
 * Fills the rating curve list again and selects the stored curve.
 */
final class RatingUpdater extends PanelTask {
    RatingUpdater(DivertLinearView owner) {
        super(owner, () -> {
            owner.refreshRatingCurves();
            owner.setRatingSelection(true);
        });
    }
}
