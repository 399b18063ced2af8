package hms.gui.basin;

/**
 * Reads the data again: a street solids editor fills its gradation curve list and selects the
 * stored curve; a gage editor gives its table new rows from the gage's series.
 */
final class ReloadTask implements Runnable {
    final BaseDataPanel owner;

    ReloadTask(ElementSedimentPanel owner) {
        this.owner = owner;
    }

    ReloadTask(GageTablePanel owner) {
        this.owner = owner;
    }

    public void run() {
        if (owner.disposed)
            return;
        if (owner instanceof ElementSedimentPanel) {
            ElementSedimentPanel panel = (ElementSedimentPanel) owner;
            panel.loadGradeCurves();
            panel.updateGradeCurveSelection(true);
        } else {
            GageTablePanel panel = (GageTablePanel) owner;
            RefreshTask.fill(panel.table, panel.buildRows(), panel.getColumnNames(), false);
        }
    }
}
