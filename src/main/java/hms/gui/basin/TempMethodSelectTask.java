package hms.gui.basin;

import hms.Messages;

/**
 * Selects the temperature method: true for a gage, false for an average.
 */
final class TempMethodSelectTask implements Runnable {
    final SedimentPanel owner;
    private final boolean value;

    TempMethodSelectTask(SedimentPanel owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String text = Messages.getMessage(value ? "HLR_TempMethod_Gage" : "HLR_TempMethod_Average");
        owner.tempMethod.setSelectedItem(text);
        owner.tempMethod.setText(text);
    }
}
