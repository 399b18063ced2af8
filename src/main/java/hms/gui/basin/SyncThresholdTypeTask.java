package hms.gui.basin;

import hms.Messages;

/**
 * Selects the kind of threshold: true for a ratio to peak, false for a flow.
 */
final class SyncThresholdTypeTask implements Runnable {
    final BasinElementEditor owner;
    private final boolean value;

    SyncThresholdTypeTask(BasinElementEditor owner, boolean value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String text = Messages.getMessage(value ? "BLB_Thresh_Ratio" : "BLB_Thresh_Flow");
        if (!text.equals(owner.thresholdCombo.getSelectedItem()))
            owner.thresholdCombo.setSelectedItem(text);
        owner.thresholdCombo.setText(text);
    }
}
