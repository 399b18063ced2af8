/*
 * Maps the button panel's action IDs to the simulation dialog: ID 4 calls the cancel handler and
 * ID 8 the OK handler; any other ID is ignored.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class OkCancelButtonListener implements ButtonCmdPanelListener
{
    public void buttonCmdActionPerformed(ActionEvent ae)
    {
        switch(ae.getID()){
            case 4:
                dialog.jBCancel_actionPerformed();
                break;
            case 8:
                dialog.jBOK_actionPerformed();
                break;
        }
    }

    OkCancelButtonListener(CreateSimulationDialog createsimulationdialog)
    {
        super();
        dialog=createsimulationdialog;
    }
  final CreateSimulationDialog dialog;

}
