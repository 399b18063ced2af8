/*
 * Selects a given name in the owner's paired data combo and sets its text to match, unless the
 * owner is disposed. A null or empty name, or one the combo leaves unselected, puts both the
 * selection and the text on the localized no-graph entry.
 */
package hms.gui.basin;

import hms.Messages;

final class PairedDataComboSelector implements Runnable {
    final GridPanel owner;
    private final String value;
    PairedDataComboSelector(GridPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }
    public void run() {
        if(owner.disposed)
            return;
        if(value != null && value.length() > 0) {
            owner.pairedDataCombo.setSelectedItem(value);
            owner.pairedDataCombo.setText(value);
            if(owner.pairedDataCombo.getSelectedItem() == null) {
                owner.pairedDataCombo.setSelectedItem(Messages.getMessage("TSG_No_Sgraph_Name"));
                owner.pairedDataCombo.setText(Messages.getMessage("TSG_No_Sgraph_Name"));
            }
        } else {
            owner.pairedDataCombo.setSelectedItem(Messages.getMessage("TSG_No_Sgraph_Name"));
            owner.pairedDataCombo.setText(Messages.getMessage("TSG_No_Sgraph_Name"));
        }
    }
}
