package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored dry meltrate function; an empty name, or one the list does not hold, selects the placeholder.
 */
final class SelectDryRateFuncTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    SelectDryRateFuncTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("TempIndex_NoFunction");
        if (value != null && value.length() > 0) {
            owner.dryRateFuncCombo.setSelectedItem(value);
            owner.dryRateFuncCombo.setText(value);
            if (owner.dryRateFuncCombo.getSelectedItem() == null) {
                owner.dryRateFuncCombo.setSelectedItem(none);
                owner.dryRateFuncCombo.setText(none);
            }
        } else {
            owner.dryRateFuncCombo.setSelectedItem(none);
            owner.dryRateFuncCombo.setText(none);
        }
    }
}
