package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored name in the list; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class SpecifiedGageSetter implements Runnable {
    final ReservoirElementPanel owner;
    private final String value;

    SpecifiedGageSetter(ReservoirElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("ElementReservoir_NoFunction");
        if (value != null && value.length() > 0) {
            owner.specifiedFlowBox.setSelectedItem(value);
            owner.specifiedFlowBox.setText(value);
            if (owner.specifiedFlowBox.getSelectedItem() == null) {
                owner.specifiedFlowBox.setSelectedItem(none);
                owner.specifiedFlowBox.setText(none);
            }
        } else {
            owner.specifiedFlowBox.setSelectedItem(none);
            owner.specifiedFlowBox.setText(none);
        }
    }
}
