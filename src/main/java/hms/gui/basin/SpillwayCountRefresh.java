/*
 * Shows a stored spillway count in the reservoir panel's spinner; a spinner not yet built is left
 * alone.
 */
package hms.gui.basin;

/**
 * Shows the stored number of spillways.
 */
final class SpillwayCountRefresh extends PanelTask {
    SpillwayCountRefresh(ReservoirElementPanel owner, ReservoirElementPanel panel, Integer count) {
        super(panel, () -> {
            if (panel.spillwayCountSpinner == null)
                return;
            // A count outside 0 to 10 makes SpinnerNumberModel throw IllegalArgumentException.
            panel.spillwayCountSpinner.setModel(new javax.swing.SpinnerNumberModel(count.intValue(), 0, 10, 1));
            panel.spillwayCountSpinner.setInitialValue(count.intValue());
        });
    }
}
