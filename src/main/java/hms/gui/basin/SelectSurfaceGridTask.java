package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored grid; an empty name, or one the list does not hold, selects the "no grid" entry.
 */
final class SelectSurfaceGridTask implements Runnable {
    final LgmGridPanel owner;
    private final String value;

    SelectSurfaceGridTask(LgmGridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("LGM_NoGrid");
        if (value != null && value.length() > 0) {
            owner.surfaceGrid.setSelectedItem(value);
            owner.surfaceGrid.setText(value);
            if (owner.surfaceGrid.getSelectedItem() == null) {
                owner.surfaceGrid.setSelectedItem(none);
                owner.surfaceGrid.setText(none);
            }
        } else {
            owner.surfaceGrid.setSelectedItem(none);
            owner.surfaceGrid.setText(none);
        }
    }
}
