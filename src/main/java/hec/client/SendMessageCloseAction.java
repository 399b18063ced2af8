/*
 * Hands every action event, whatever its source, to the send message window's closeDialog; the
 * event itself is not examined.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the SendMessage window.
 */

final class SendMessageCloseAction implements ActionListener {
	final SendMessageWindow sendMessageWindow;
	
	SendMessageCloseAction(SendMessageWindow sendMessageWindow) {
		super();
		
		this.sendMessageWindow = sendMessageWindow;
	}
	
	public void actionPerformed(ActionEvent e) {
		sendMessageWindow.closeDialog();
	}
}
