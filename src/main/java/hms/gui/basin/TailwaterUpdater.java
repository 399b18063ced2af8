package hms.gui.basin;

/**
 * Fills the tailwater curve list again and selects the stored curve.
 */
final class TailwaterUpdater implements Runnable {
    final DivertLinearView owner;

    TailwaterUpdater(DivertLinearView owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        owner.refreshTailwaterCurves();
        owner.setTailwaterSelection(true);
    }
}
