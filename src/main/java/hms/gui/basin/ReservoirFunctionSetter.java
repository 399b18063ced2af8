package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored name in the list; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class ReservoirFunctionSetter implements Runnable {
    final ReservoirElementPanel owner;
    private final String value;

    ReservoirFunctionSetter(ReservoirElementPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("ElementReservoir_NoFunction");
        if (value != null && value.length() > 0) {
            owner.soFunctionBox.setSelectedItem(value);
            owner.soFunctionBox.setText(value);
            if (owner.soFunctionBox.getSelectedItem() == null) {
                owner.soFunctionBox.setSelectedItem(none);
                owner.soFunctionBox.setText(none);
            }
        } else {
            owner.soFunctionBox.setSelectedItem(none);
            owner.soFunctionBox.setText(none);
        }
    }
}
