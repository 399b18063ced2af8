package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw2CoefGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectGw2CoefGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.gw2CoefGrid.setSelectedItem(value);
            owner.gw2CoefGrid.setText(value);
            if (owner.gw2CoefGrid.getSelectedItem() == null) {
                owner.gw2CoefGrid.setSelectedItem(none);
                owner.gw2CoefGrid.setText(none);
            }
        } else {
            owner.gw2CoefGrid.setSelectedItem(none);
            owner.gw2CoefGrid.setText(none);
        }
    }
}
