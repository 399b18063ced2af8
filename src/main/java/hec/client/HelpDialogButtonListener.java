/*
 * Hides the help dialog it was built with when a button command arrives with event id 256, and
 * ignores every other command.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/** Defines a button listener for help dialog.
 */
final class HelpDialogButtonListener implements ButtonCmdPanelListener
{
    final JDocHelpDialog dialog;
//---------------------------------------------------------------------
    HelpDialogButtonListener(JDocHelpDialog dialog)
    {
      this.dialog = dialog;
    }
//--------------------------------------------------------------------------------------
    @Override
    public void buttonCmdActionPerformed(ActionEvent e)
    {
	// Commands are told apart by the event id, not by the action command string.
	switch(e.getID())
	{
		case 256:
	    {
		dialog.setVisible(false);//exit
		break;
	    }
		default:
	    {
	        break;
	    }
	}
    }
}
