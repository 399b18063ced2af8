package hms.gui.basin;

import hms.Messages;

/**
 * Selects the kind of threshold: true for a ratio to peak, false for a flow.
 */
final class SyncThresholdTypeTask extends PanelTask {
    SyncThresholdTypeTask(BasinElementEditor owner, boolean value) {
        super(owner, () -> {
            String text = Messages.getMessage(value ? "BLB_Thresh_Ratio" : "BLB_Thresh_Flow");
            if (!text.equals(owner.thresholdCombo.getSelectedItem()))
                owner.thresholdCombo.setSelectedItem(text);
            owner.thresholdCombo.setText(text);
        });
    }
}
