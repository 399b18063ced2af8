/*
 * Puts a given grid name into the owner's tertiary combo as both selection and text, unless the
 * owner is disposed. An empty or null name, or one the combo leaves unselected, puts both on the
 * localized no-grid entry. A NullPointerException, for instance from a null tertiaryCombo, ends
 * the run quietly.
 */
package hms.gui.basin;

import hms.Messages;

final  class TertiaryComboSelector implements Runnable {
    final ComboPanel owner;
    private final String value;
    TertiaryComboSelector(ComboPanel owner, String value) {
        this.owner = owner;
        this.value = value;
    }
    public void run() {
        if(owner.disposed) {
            return;
        } else {
            try {
                if(value != null && value.length() > 0) {
                    owner.tertiaryCombo.setSelectedItem(value);
                    owner.tertiaryCombo.setText(value);
                    if(owner.tertiaryCombo.getSelectedItem() == null) {
                        owner.tertiaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                        owner.tertiaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    }
                } else {
                    owner.tertiaryCombo.setSelectedItem(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                    owner.tertiaryCombo.setText(Messages.getMessage("GridPriestTaylorET_NoGrid"));
                }
            } catch(NullPointerException e) { }
            return;
        }
    }

}
