package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens on the cancel button.
 * 
 * @see FindTextJDialog
 */
final class FindTextCancelAction implements ActionListener {
	final FindTextJDialog findTextDialog;
	
	/**
	 * Constructor.
	 * 
	 * @param findTextDialog
	 *                The <code>FindTextJDialog</code> being listened to.
	 */
	FindTextCancelAction(FindTextJDialog findTextDialog) {
		super();
		
		this.findTextDialog = findTextDialog;
	}
	
	/**
	 * Executes when the cancel button is clicked. Resets the position, clears
	 * the running flag and hides the dialog.
	 * 
	 * @param e
	 *                The action event.
	 */
	public void actionPerformed(ActionEvent e) {
		// Cancel resets the search position to 0, whereas closing the window sets -1.
		findTextDialog.position = 0;
		findTextDialog.running = false;
		// The dialog is only hidden, not disposed, so it can be shown again.
		findTextDialog.setVisible(false);
	}
}
