package hec.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Listens for focus events in the <code>FindTextJDialog</code>.
 * 
 * @see FindTextJDialog
 */
final class FindTextFocusAdapter extends FocusAdapter {
	final FindTextJDialog findTextDialog;
	
	/**
	 * Constructor.
	 * 
	 * @param findTextDialog
	 *                The <code>FindTextJDialog</code> being listened to.
	 */
	FindTextFocusAdapter(FindTextJDialog findTextDialog) {
		super();
		
		this.findTextDialog = findTextDialog;
	}
	
	/**
	 * Handles focus gained events. Selects all text in the text field.
	 * 
	 * @param e
	 *                The focus event.
	 */
	public void focusGained(FocusEvent e) {
		// Selecting all text on focus lets typing replace the previous search string instead of
		// appending to it.
		findTextDialog.textField.selectAll();
	}
}
