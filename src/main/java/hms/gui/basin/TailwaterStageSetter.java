package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored name in the list; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class TailwaterStageSetter implements Runnable {
    final ReservoirElementPanel owner;
    private final String value;

    TailwaterStageSetter(ReservoirElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("ElementReservoir_NoFunction");
        if (value != null && value.length() > 0) {
            owner.ratingCurveBox.setSelectedItem(value);
            owner.ratingCurveBox.setText(value);
            if (owner.ratingCurveBox.getSelectedItem() == null) {
                owner.ratingCurveBox.setSelectedItem(none);
                owner.ratingCurveBox.setText(none);
            }
        } else {
            owner.ratingCurveBox.setSelectedItem(none);
            owner.ratingCurveBox.setText(none);
        }
    }
}
