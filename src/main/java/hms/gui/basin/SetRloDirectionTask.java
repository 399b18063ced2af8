/*
 * Sets the owner's rlo direction combo, both its selection and its text, to the main message when
 * main is true and to the auxiliary message otherwise, unless the owner is disposed.
 */
package hms.gui.basin;

import hms.Messages;

final class SetRloDirectionTask implements Runnable {

    final DamTopPanel owner;
    private final boolean main;

    SetRloDirectionTask(DamTopPanel owner,boolean main) {
	this.owner = owner;
        this.main = main;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

        if(main) {
            owner.rloDirectionCombo.setSelectedItem(Messages.getMessage("RLO_DirectionMain"));
            owner.rloDirectionCombo.setText(Messages.getMessage("RLO_DirectionMain"));
        }
        else {
            owner.rloDirectionCombo.setSelectedItem(Messages.getMessage("RLO_DirectionAuxillary"));
            owner.rloDirectionCombo.setText(Messages.getMessage("RLO_DirectionAuxillary"));
        }
    }
}
