package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectTensionGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectTensionGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.tensionGrid.setSelectedItem(value);
            owner.tensionGrid.setText(value);
            if (owner.tensionGrid.getSelectedItem() == null) {
                owner.tensionGrid.setSelectedItem(none);
                owner.tensionGrid.setText(none);
            }
        } else {
            owner.tensionGrid.setSelectedItem(none);
            owner.tensionGrid.setText(none);
        }
    }
}
