/*
 * Closes the SpecifyTimeDialog from its button panel, recording the choice in the dialog's
 * accepted flag before hiding it: ID 8 sets it true, ID 4 sets it false, and any other ID leaves
 * the dialog open.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class SpecifyTimeButtonListener implements ButtonCmdPanelListener
{
    public void buttonCmdActionPerformed(ActionEvent ae)
    {
        switch(ae.getID()){
            case 8:
                this.dialog.accepted=true;
                this.dialog.setVisible(false);
                break;
            case 4:
                this.dialog.accepted=false;
                this.dialog.setVisible(false);
                break;
        }
    }//end buttonCmdActionPerformed(ActionEvent ae)


    SpecifyTimeButtonListener(SpecifyTimeDialog specifytimedialog)
    {
        super();
        this.dialog = specifytimedialog;
    }

  final SpecifyTimeDialog dialog;

}
