package hms.gui.basin;

/**
 * Shows the stored number of spillways.
 */
final class SpillwayCountRefresh implements Runnable {
    final ReservoirElementPanel owner;
    private final ReservoirElementPanel panel;
    private final Integer count;

    SpillwayCountRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, Integer count) {
        this.owner = owner;
        this.panel = panel;
        this.count = count;
    }

    public void run() {
        if (panel.disposed || panel.spillwayCountSpinner == null)
            return;
        panel.spillwayCountSpinner.setValue(count);
        panel.spillwayCountSpinner.setInitialValue(count.intValue());
    }
}
