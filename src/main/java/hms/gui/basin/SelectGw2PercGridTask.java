package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectGw2PercGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectGw2PercGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.gw2PercGrid.setSelectedItem(value);
            owner.gw2PercGrid.setText(value);
            if (owner.gw2PercGrid.getSelectedItem() == null) {
                owner.gw2PercGrid.setSelectedItem(none);
                owner.gw2PercGrid.setText(none);
            }
        } else {
            owner.gw2PercGrid.setSelectedItem(none);
            owner.gw2PercGrid.setText(none);
        }
    }
}
