/*
 * Selects the given name in the owner's cross-section combo and shows it as text. It falls back to
 * the None entry when the name is null or empty, or when selecting it leaves nothing selected.
 */
package hms.gui.basin;

import hms.Messages;

final class SetCrossSectionTask implements Runnable {

    final DamTopPanel owner;
    private final String name;

    SetCrossSectionTask(DamTopPanel mp,String s) {
	owner = mp;
        name = s;
    }

    @Override
    public void run() {
        if(owner.disposed) { 
			return;
		}
		
        if(name != null && name.length() > 0) {
            owner.crossSectionCombo.setSelectedItem(name);
            owner.crossSectionCombo.setText(name);

            // The text was set before this check, so a failed selection has it overwritten with
            // the None message.
            if(owner.crossSectionCombo.getSelectedItem() == null) {
                owner.crossSectionCombo.setSelectedItem(Messages.getMessage("RNO_Xsect_None"));
                owner.crossSectionCombo.setText(Messages.getMessage("RNO_Xsect_None"));
            }
        }
        else {
            owner.crossSectionCombo.setSelectedItem(Messages.getMessage("RNO_Xsect_None"));
            owner.crossSectionCombo.setText(Messages.getMessage("RNO_Xsect_None"));
        }
    }
}
