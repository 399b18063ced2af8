package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectInfilGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectInfilGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.infilGrid.setSelectedItem(value);
            owner.infilGrid.setText(value);
            if (owner.infilGrid.getSelectedItem() == null) {
                owner.infilGrid.setSelectedItem(none);
                owner.infilGrid.setText(none);
            }
        } else {
            owner.infilGrid.setSelectedItem(none);
            owner.infilGrid.setText(none);
        }
    }
}
