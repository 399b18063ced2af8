package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectSoilPercGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectSoilPercGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.soilPercGrid.setSelectedItem(value);
            owner.soilPercGrid.setText(value);
            if (owner.soilPercGrid.getSelectedItem() == null) {
                owner.soilPercGrid.setSelectedItem(none);
                owner.soilPercGrid.setText(none);
            }
        } else {
            owner.soilPercGrid.setSelectedItem(none);
            owner.soilPercGrid.setText(none);
        }
    }
}
