package hms.gui.basin;

import hms.Messages;

/**
 * Selects the temperature method: true for a gage, false for an average.
 */
final class TempMethodUpdateTask implements Runnable {
    final SedimentParamsPanel owner;
    private final boolean value;

    TempMethodUpdateTask(SedimentParamsPanel owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String text = Messages.getMessage(value ? "HVR_TempMethod_Gage" : "HVR_TempMethod_Average");
        owner.tempMethodBox.setSelectedItem(text);
        owner.tempMethodBox.setText(text);
    }
}
