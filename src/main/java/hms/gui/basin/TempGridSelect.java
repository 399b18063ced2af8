package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored temperature grid; an empty name, or one the list does not hold, selects the
 * "no grid" entry.
 */
final class TempGridSelect implements Runnable {
    final GridTempIndexPanel owner;
    private final String value;

    TempGridSelect(GridTempIndexPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("GridTempIndex_NoGrid");
        if (value != null && value.length() > 0) {
            owner.tempGridBox.setSelectedItem(value);
            owner.tempGridBox.setText(value);
            if (owner.tempGridBox.getSelectedItem() == null) {
                owner.tempGridBox.setSelectedItem(none);
                owner.tempGridBox.setText(none);
            }
        } else {
            owner.tempGridBox.setSelectedItem(none);
            owner.tempGridBox.setText(none);
        }
    }
}
