package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw2MaxGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectGw2MaxGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.gw2MaxGrid.setSelectedItem(value);
            owner.gw2MaxGrid.setText(value);
            if (owner.gw2MaxGrid.getSelectedItem() == null) {
                owner.gw2MaxGrid.setSelectedItem(none);
                owner.gw2MaxGrid.setText(none);
            }
        } else {
            owner.gw2MaxGrid.setSelectedItem(none);
            owner.gw2MaxGrid.setText(none);
        }
    }
}
