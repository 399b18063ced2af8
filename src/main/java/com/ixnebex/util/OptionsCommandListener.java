package com.ixnebex.util;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/**
 * Command listener for OptionsDialog2
 */
final class OptionsCommandListener implements ButtonCmdPanelListener
{
	final OptionsDialog2 dialog;

	OptionsCommandListener(OptionsDialog2 dialog)
	{
		super();
		this.dialog = dialog;
	}

	/**
	 * Records whether the dialog was accepted and closes it
	 * @param e the button command event
	 */
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// ID 4 accepts and 8 cancels, and both hide the dialog. Any other ID leaves the dialog
		// open and accepted unchanged.
		switch(e.getID())
		{
		case 4:
			dialog.accepted = true;
			dialog.setVisible(false);
			break;

		case 8:
			dialog.accepted = false;
			dialog.setVisible(false);
			break;

		default:

			break;
		}
	}
}
