package hms.gui.basin;

import hms.Messages;

/**
 * Selects the kind of initial value: true for a flow, false for a flow per area.
 */
final class SyncInitTypeTask extends PanelTask {
    SyncInitTypeTask(BasinElementEditor owner, boolean value) {
        super(owner, () -> {
            String text = Messages.getMessage(value ? "BLB_InitF_L" : "BLB_InitFPA_L");
            if (!text.equals(owner.initCombo.getSelectedItem()))
                owner.initCombo.setSelectedItem(text);
            owner.initCombo.setText(text);
        });
    }
}
