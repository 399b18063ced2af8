package hms.gui.basin;

import hms.Messages;

/**
 * Selects the temperature method: true for a gage, false for an average.
 */
final class TempMethodTask implements Runnable {
    final SedimentOptionsPanel owner;
    private final boolean value;

    TempMethodTask(SedimentOptionsPanel owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String text = Messages.getMessage(value ? "HUE_TempMethod_Gage" : "HUE_TempMethod_Average");
        owner.tempMethodBox.setSelectedItem(text);
        owner.tempMethodBox.setText(text);
    }
}
