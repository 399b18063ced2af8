/*
 * Passes button-panel commands to the info dialog it holds; one event ID hides the dialog.
 */
package com.ixnebex.client;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class ManagerInfoButtonListener implements ButtonCmdPanelListener
{

	final ManagerInfoDialog dialog;

	ManagerInfoButtonListener(ManagerInfoDialog infoDialog)
	{
		this.dialog = infoDialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
			// Only ID 256 hides the dialog; every other ID is ignored.
			case 256 :
				dialog.setVisible(false);
				break;
			default :
				break;
		}
	}

}
