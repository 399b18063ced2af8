package hms.gui.basin;

import hms.Messages;

/**
 * Selects the stored inflow-diversion function; an empty name, or one the list does not hold, selects the "none" entry.
 */
final class SelectionUpdater implements Runnable {
    final PairedDataChooserPanel owner;
    private final String value;

    SelectionUpdater(PairedDataChooserPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if (owner.disposed)
            return;
        String none = Messages.getMessage("DIF_No_IDF_Name");
        if (value != null && value.length() > 0) {
            owner.pairedDataCombo.setSelectedItem(value);
            owner.pairedDataCombo.setText(value);
            if (owner.pairedDataCombo.getSelectedItem() == null) {
                owner.pairedDataCombo.setSelectedItem(none);
                owner.pairedDataCombo.setText(none);
            }
        } else {
            owner.pairedDataCombo.setSelectedItem(none);
            owner.pairedDataCombo.setText(none);
        }
    }
}
