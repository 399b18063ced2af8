package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectSoilGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectSoilGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.soilGrid.setSelectedItem(value);
            owner.soilGrid.setText(value);
            if (owner.soilGrid.getSelectedItem() == null) {
                owner.soilGrid.setSelectedItem(none);
                owner.soilGrid.setText(none);
            }
        } else {
            owner.soilGrid.setSelectedItem(none);
            owner.soilGrid.setText(none);
        }
    }
}
