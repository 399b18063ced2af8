/*
 * Finishes the active SimulationRunner when model progress reaches 100 percent; other progress
 * values are ignored.
 */
package hms.gui;

import hms.model.ModelListener;
import hms.model.ModelManager;

class ProgressWatcher extends ModelListener {
    private SimulationRunner activeRun;
    final SimulationRunner outer;

    public ProgressWatcher(SimulationRunner outer, SimulationRunner activeRun, ModelManager m) {
        super(m);
        this.outer = outer;
        this.activeRun = activeRun;
    }

    @Override
    public void detach() {
        super.detach();
        // Clearing the run makes any later progress callback throw NullPointerException, which
        // onProgress catches, so a detached watcher does nothing.
        this.activeRun = null;
    }

    @Override
    public void onProgress(double percent, int phase) {
        try {
            // Compares within 1.0E-6 instead of testing equality: 99.9999999 counts as finished,
            // 99.99 does not.
            if (Math.abs(percent - 100.0) < 1.0E-6) {
                if (this.activeRun.hideOnFinish) {
                    this.activeRun.hideDialog();
                }
                this.activeRun.setProgress(percent);
                this.activeRun.dispose();
            }
        }
        catch (NullPointerException ex) {
            // the run was already detached
        }
    }
}
