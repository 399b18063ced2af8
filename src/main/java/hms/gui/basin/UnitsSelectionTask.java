package hms.gui.basin;

import hms.Messages;

/**
 * Selects the unit system: 1 English, any other metric.
 */
final class UnitsSelectionTask implements Runnable {
    final MetDataPanel owner;
    private final int value;

    UnitsSelectionTask(MetDataPanel owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String text = Messages.getMessage(value == 1 ? "Met_English" : "Met_Metric");
        owner.unitsCombo.setSelectedItem(text);
        owner.unitsCombo.setText(text);
    }
}
