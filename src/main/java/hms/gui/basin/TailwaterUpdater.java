package hms.gui.basin;

/**
 * Fills the tailwater curve list again and selects the stored curve.
 */
final class TailwaterUpdater extends PanelTask {
    TailwaterUpdater(DivertLinearView owner) {
        super(owner, () -> {
            owner.refreshTailwaterCurves();
            owner.setTailwaterSelection(true);
        });
    }
}
