package hms.gui.basin;

import hms.Messages;
import hms.gui.editor.ModifiableComboBox;

/**
 * Selects the stored temperature gage in a reach sediment editor; an empty name, or one the list
 * does not hold, selects "None".
 */
final class TempGageSelectTask implements Runnable {
    final BaseDataPanel owner;
    private final String value;

    TempGageSelectTask(SedimentPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    TempGageSelectTask(SedimentParamsPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        ModifiableComboBox box;
        String none;
        if (owner instanceof SedimentPanel) {
            box = ((SedimentPanel) owner).tempGage;
            none = Messages.getMessage("HLR_TempGage_None");
        } else {
            box = ((SedimentParamsPanel) owner).tempGageBox;
            none = Messages.getMessage("HVR_TempGage_None");
        }
        if (value != null && value.length() > 0) {
            box.setSelectedItem(value);
            box.setText(value);
            if (box.getSelectedItem() == null) {
                box.setSelectedItem(none);
                box.setText(none);
            }
        } else {
            box.setSelectedItem(none);
            box.setText(none);
        }
    }
}
