package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored ground melt pattern; an empty name, or one the list does not hold, selects the placeholder.
 */
final class SelectGroundPatternTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    SelectGroundPatternTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("TempIndex_NoPattern");
        if (value != null && value.length() > 0) {
            owner.groundPatternCombo.setSelectedItem(value);
            owner.groundPatternCombo.setText(value);
            if (owner.groundPatternCombo.getSelectedItem() == null) {
                owner.groundPatternCombo.setSelectedItem(none);
                owner.groundPatternCombo.setText(none);
            }
        } else {
            owner.groundPatternCombo.setSelectedItem(none);
            owner.groundPatternCombo.setText(none);
        }
    }
}
