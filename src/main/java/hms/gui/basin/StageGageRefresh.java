package hms.gui.basin;

/**
 * Fills the gage lists again and selects the stored gages.
 */
final class StageGageRefresh implements Runnable {
    final ReservoirElementPanel owner;

    StageGageRefresh(ReservoirElementPanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.loadGageChoices();
        owner.updateTailwaterRating(true);
        owner.loadAuxGageChoices();
        owner.updateAuxTailwaterStage(true);
        owner.loadSpecifiedGageChoices();
        owner.updateSpecifiedGage(true);
    }
}
