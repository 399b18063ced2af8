package hms.gui.basin;

/**
 * Fills the rating curve list again and selects the stored curve.
 */
final class RatingUpdater implements Runnable {
    final DivertLinearView owner;

    RatingUpdater(DivertLinearView owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.refreshRatingCurves();
        owner.setRatingSelection(true);
    }
}
