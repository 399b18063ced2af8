package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectCanopyGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectCanopyGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.canopyGrid.setSelectedItem(value);
            owner.canopyGrid.setText(value);
            if (owner.canopyGrid.getSelectedItem() == null) {
                owner.canopyGrid.setSelectedItem(none);
                owner.canopyGrid.setText(none);
            }
        } else {
            owner.canopyGrid.setSelectedItem(none);
            owner.canopyGrid.setText(none);
        }
    }
}
