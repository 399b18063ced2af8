package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw1MaxGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectGw1MaxGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.gw1MaxGrid.setSelectedItem(value);
            owner.gw1MaxGrid.setText(value);
            if (owner.gw1MaxGrid.getSelectedItem() == null) {
                owner.gw1MaxGrid.setSelectedItem(none);
                owner.gw1MaxGrid.setText(none);
            }
        } else {
            owner.gw1MaxGrid.setSelectedItem(none);
            owner.gw1MaxGrid.setText(none);
        }
    }
}
