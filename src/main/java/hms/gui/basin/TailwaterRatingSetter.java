package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored name in the list; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class TailwaterRatingSetter implements Runnable {
    final ReservoirElementPanel owner;
    private final String value;

    TailwaterRatingSetter(ReservoirElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("ElementReservoir_NoFunction");
        if (value != null && value.length() > 0) {
            owner.stageGageBox.setSelectedItem(value);
            owner.stageGageBox.setText(value);
            if (owner.stageGageBox.getSelectedItem() == null) {
                owner.stageGageBox.setSelectedItem(none);
                owner.stageGageBox.setText(none);
            }
        } else {
            owner.stageGageBox.setSelectedItem(none);
            owner.stageGageBox.setText(none);
        }
    }
}
