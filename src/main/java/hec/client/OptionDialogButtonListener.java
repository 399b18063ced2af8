package hec.client;

import java.awt.event.ActionEvent;

import rma.awt.ButtonCmdPanelListener;

/**
 * Handles Ok and Cancel commands.
 */

final class OptionDialogButtonListener implements ButtonCmdPanelListener {
	final OptionDialog optionDialog;
	
	/**
	 * Constructor.
	 * 
	 * @param optionDialog
	 *                The options dialog.
	 */
	OptionDialogButtonListener(OptionDialog optionDialog) {
		super();
		
		this.optionDialog = optionDialog;
	}
	
	/**
	 * Handles Ok and Cancel.
	 * 
	 * @param e
	 *                The button cmd panel event.
	 */
	public void buttonCmdActionPerformed(ActionEvent e) {
		// The event ID carries the button code, not a standard AWT event type.
		int cmd = e.getID();
		
		// Code 8 (OK) maps to ok and 4 (Cancel) to cancel; any other code is ignored.
		switch (cmd) {
			case 8:
			optionDialog.ok();
			break;
			
			case 4:
			optionDialog.cancel();
			break;
		}
	}
}
