package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Calls the alternate host handling of the SendMessage window.
 */

final class SendMessageAltHostAction implements ActionListener {
	final SendMessageWindow sendMessageWindow;
	
	SendMessageAltHostAction(SendMessageWindow sendMessageWindow) {
		super();
		
		this.sendMessageWindow = sendMessageWindow;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Delegates to the window's altHost handling; the action event is not inspected.
		sendMessageWindow.altHost();
	}
}
