package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored dry meltrate pattern; an empty name, or one the list does not hold, selects the placeholder.
 */
final class SelectDryRatePttnTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    SelectDryRatePttnTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("TempIndex_NoPattern");
        if (value != null && value.length() > 0) {
            owner.dryRatePttnCombo.setSelectedItem(value);
            owner.dryRatePttnCombo.setText(value);
            if (owner.dryRatePttnCombo.getSelectedItem() == null) {
                owner.dryRatePttnCombo.setSelectedItem(none);
                owner.dryRatePttnCombo.setText(none);
            }
        } else {
            owner.dryRatePttnCombo.setSelectedItem(none);
            owner.dryRatePttnCombo.setText(none);
        }
    }
}
