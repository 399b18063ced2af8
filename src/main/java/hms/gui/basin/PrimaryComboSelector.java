/*
 * Puts a given grid name into the owner's primary combo as both selection and text, unless the
 * owner is disposed. An empty or null name, or one the combo leaves unselected, puts both on the
 * localized no-grid entry. A NullPointerException, for instance from a null primaryCombo, ends the
 * run quietly.
 */
package hms.gui.basin;

import hms.Messages;

final class PrimaryComboSelector implements Runnable {
    final ComboPanel owner;
    private final String value;

    PrimaryComboSelector(ComboPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public void run() {
        if(owner.disposed) {
            return;
        } else {
            try {
                if(value != null && value.length() > 0) {
                    owner.primaryCombo.setSelectedItem(value);
                    owner.primaryCombo.setText(value);
                    if(owner.primaryCombo.getSelectedItem() == null) {
                        owner.primaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                        owner.primaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    }
                } else {
                    owner.primaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    owner.primaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                }
            } catch(NullPointerException e) {
                return;
            }
            return;
        }
    }
}
