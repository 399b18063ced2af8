/*
 * Sets the owner's rno direction combo, both its selection and its text, to the main message when
 * main is true and to the auxiliary message otherwise, unless the owner is disposed.
 */
package hms.gui.basin;

import hms.Messages;

final class SetDirectionMainTask implements Runnable {

    final DamTopPanel owner;
    private final boolean main;

    SetDirectionMainTask(DamTopPanel owner,boolean main) {
	this.owner = owner;
        this.main = main;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

        if(main) {
            owner.rnoDirectionCombo.setSelectedItem(Messages.getMessage("RNO_DirectionMain"));
            owner.rnoDirectionCombo.setText(Messages.getMessage("RNO_DirectionMain"));
        }
        else {
            owner.rnoDirectionCombo.setSelectedItem(Messages.getMessage("RNO_DirectionAuxillary"));
            owner.rnoDirectionCombo.setText(Messages.getMessage("RNO_DirectionAuxillary"));
        }
    }
}
