/*
 * Sets both the selection and the visible text of the owner's basin name combo to the message for
 * the given baseflow method, unless the owner is disposed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.baseflow.BaseflowMethod;

/*
			this task sets the basin name in the gui
	 */

	final class SetBasinNameTask implements Runnable {

    final ReservoirEditorPanel owner;
    private final BaseflowMethod basinType;

    SetBasinNameTask(ReservoirEditorPanel panel, BaseflowMethod g) {
		owner = panel;
		basinType = g;
    }

    @Override
    public void run() {
        if(owner.disposed) {
			return;
		}

        // basinType must not be null, since equals is called on it. Five methods each map to their
        // own message; for example SMA sets the BLR_Name message. Any method not listed in this
        // chain falls through to the final branch and gets the BNN_Name message.
        if(basinType.equals(BaseflowMethod.RECESSION_MONTHLY))
	    	{
	    	    owner.basinNameCombo.setSelectedItem(Messages.getMessage("BBO_Name"));
                owner.basinNameCombo.setText(Messages.getMessage("BBO_Name"));
	    	}
	    	else
	   		if(basinType.equals(BaseflowMethod.SMA))
			{
				owner.basinNameCombo.setSelectedItem(Messages.getMessage("BLR_Name"));
                owner.basinNameCombo.setText(Messages.getMessage("BLR_Name"));
			}
			else
			if(basinType.equals(BaseflowMethod.RECESSION))
			{
			    owner.basinNameCombo.setSelectedItem(Messages.getMessage("BRE_Name")); 
                owner.basinNameCombo.setText(Messages.getMessage("BRE_Name"));
			}
			else
			if(basinType.equals(BaseflowMethod.STANDARD))
			{ 
                owner.basinNameCombo.setSelectedItem(Messages.getMessage("BCM_Name"));
                owner.basinNameCombo.setText(Messages.getMessage("BCM_Name"));
			}
			else
			if(basinType.equals(BaseflowMethod.BOUSSINESQ))
			{
                owner.basinNameCombo.setSelectedItem(Messages.getMessage("BLB_Name"));
                owner.basinNameCombo.setText(Messages.getMessage("BLB_Name"));
			}
			else
			{ // None
                owner.basinNameCombo.setSelectedItem(Messages.getMessage("BNN_Name"));
                owner.basinNameCombo.setText(Messages.getMessage("BNN_Name"));
			}
    }
}
