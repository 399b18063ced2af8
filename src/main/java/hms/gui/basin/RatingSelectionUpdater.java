package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored diversion rating curve; an empty name, or one the list does not hold, selects the "no curve" entry.
 */
final class RatingSelectionUpdater implements Runnable {
    final DivertLinearView owner;
    private final String value;

    RatingSelectionUpdater(DivertLinearView owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("DBR_No_Curve");
        if (value != null && value.length() > 0) {
            owner.ratingCombo.setSelectedItem(value);
            owner.ratingCombo.setText(value);
            if (owner.ratingCombo.getSelectedItem() == null) {
                owner.ratingCombo.setSelectedItem(none);
                owner.ratingCombo.setText(none);
            }
        } else {
            owner.ratingCombo.setSelectedItem(none);
            owner.ratingCombo.setText(none);
        }
    }
}
