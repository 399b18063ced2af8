package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw1CoefGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectGw1CoefGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.gw1CoefGrid.setSelectedItem(value);
            owner.gw1CoefGrid.setText(value);
            if (owner.gw1CoefGrid.getSelectedItem() == null) {
                owner.gw1CoefGrid.setSelectedItem(none);
                owner.gw1CoefGrid.setText(none);
            }
        } else {
            owner.gw1CoefGrid.setSelectedItem(none);
            owner.gw1CoefGrid.setText(none);
        }
    }
}
