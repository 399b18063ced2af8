package com.ixnebex.client;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/**
 * Hides the dialog when a button is clicked.
 */
final class LockFailedListener implements ButtonCmdPanelListener 
{
	
	final LockFailedMsg	dialog;

	LockFailedListener(LockFailedMsg dialog)
	{
		super();
		this.dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Any button in the panel hides the modal dialog, which lets its constructor return.
		dialog.setVisible(false);
	}

}
