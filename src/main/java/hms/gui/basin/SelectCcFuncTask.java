package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored cold content function; an empty name, or one the list does not hold, selects the placeholder.
 */
final class SelectCcFuncTask implements Runnable {
    final TempIndexPanel2 owner;
    private final String value;

    SelectCcFuncTask(TempIndexPanel2 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("TempIndex_NoFunction");
        if (value != null && value.length() > 0) {
            owner.ccFuncCombo.setSelectedItem(value);
            owner.ccFuncCombo.setText(value);
            if (owner.ccFuncCombo.getSelectedItem() == null) {
                owner.ccFuncCombo.setSelectedItem(none);
                owner.ccFuncCombo.setText(none);
            }
        } else {
            owner.ccFuncCombo.setSelectedItem(none);
            owner.ccFuncCombo.setText(none);
        }
    }
}
