/*
 * Records whether the select dialog was accepted, then hides and disposes of the dialog for every
 * button command.
 */
package hec.client;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/**
 * Handles Ok and Cancel commands.
 */

final class SelectObjectButtonListener implements ButtonCmdPanelListener {
	final SelectObjectDialog selectObjectDialog;
	
	SelectObjectButtonListener(SelectObjectDialog selectObjectDialog) {
		this.selectObjectDialog = selectObjectDialog;
	}
	
	public void buttonCmdActionPerformed(ActionEvent e) {
		int cmd = e.getID();
		
		// Code 8 sets accepted and code 4 clears it; any other code leaves accepted as it was, but
		// the dialog still closes.
		switch (cmd) {
			case 8:
			selectObjectDialog.accepted = true;
			break;
			
			case 4:
			selectObjectDialog.accepted = false;
			break;
		}
		
		selectObjectDialog.setVisible(false);
		selectObjectDialog.dispose();
	}
}
