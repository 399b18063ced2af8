/*
 * Puts a given grid name into the owner's secondary combo as both selection and text, unless the
 * owner is disposed. An empty or null name, or one the combo leaves unselected, puts both on the
 * localized no-grid entry. A NullPointerException, for instance from a null secondaryCombo, ends
 * the run quietly.
 */
package hms.gui.basin;

import hms.Messages;

 final class SecondaryComboSelector implements Runnable {
    final ComboPanel owner;
    private final String value;
    SecondaryComboSelector(ComboPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }
    public void run() {
        if(owner.disposed) {
            return;
        } else {
            try {
                if(value != null && value.length() > 0) {
                    owner.secondaryCombo.setSelectedItem(value);
                    owner.secondaryCombo.setText(value);
                    if(owner.secondaryCombo.getSelectedItem() == null) {
                        owner.secondaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                        owner.secondaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    }
                } else {
                    owner.secondaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    owner.secondaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                }
            } catch(NullPointerException e) { }
            return;
        }
    }

}
