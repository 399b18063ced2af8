package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw1PercGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectGw1PercGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.gw1PercGrid.setSelectedItem(value);
            owner.gw1PercGrid.setText(value);
            if (owner.gw1PercGrid.getSelectedItem() == null) {
                owner.gw1PercGrid.setSelectedItem(none);
                owner.gw1PercGrid.setText(none);
            }
        } else {
            owner.gw1PercGrid.setSelectedItem(none);
            owner.gw1PercGrid.setText(none);
        }
    }
}
