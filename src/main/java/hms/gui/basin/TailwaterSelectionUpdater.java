package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored tailwater curve; an empty name, or one the list does not hold, selects the "no curve" entry.
 */
final class TailwaterSelectionUpdater implements Runnable {
    final DivertLinearView owner;
    private final String value;

    TailwaterSelectionUpdater(DivertLinearView owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("DBR_No_Curve");
        if (value != null && value.length() > 0) {
            owner.tailwaterCombo.setSelectedItem(value);
            owner.tailwaterCombo.setText(value);
            if (owner.tailwaterCombo.getSelectedItem() == null) {
                owner.tailwaterCombo.setSelectedItem(none);
                owner.tailwaterCombo.setText(none);
            }
        } else {
            owner.tailwaterCombo.setSelectedItem(none);
            owner.tailwaterCombo.setText(none);
        }
    }
}
