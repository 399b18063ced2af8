package hms.gui.basin;

/**
 * Fills the tailwater rating curve lists again and selects the stored curves.
 */
final class RatingCurveRefresh implements Runnable {
    final ReservoirElementPanel owner;

    RatingCurveRefresh(ReservoirElementPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.loadEoFunctions();
        owner.updateTailwaterStage(true);
        owner.loadAuxRatingChoices();
        owner.updateAuxRating(true);
    }
}
