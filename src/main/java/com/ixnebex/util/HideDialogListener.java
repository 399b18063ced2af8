/*
 * Hides the dialog it was given whenever its command panel fires, whichever button was pressed.
 */
package com.ixnebex.util;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

final class HideDialogListener implements ButtonCmdPanelListener
{
	final CloseableDialog dialog;
	
	HideDialogListener(CloseableDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		dialog.setVisible(false);		
	}
}
