package hms.gui.basin;

/**
 * Reads the data again: a street solids editor fills its gradation curve list and selects the
 * stored curve; a gage editor gives its table new rows from the gage's series.
 */
final class ReloadTask extends PanelTask {
    ReloadTask(ElementSedimentPanel owner) {
        super(owner, () -> {
            owner.loadGradeCurves();
            owner.updateGradeCurveSelection(true);
        });
    }

    ReloadTask(GageTablePanel owner) {
        super(owner, () -> RefreshTask.fill(owner.table, owner.buildRows(), owner.getColumnNames(), false));
    }
}
