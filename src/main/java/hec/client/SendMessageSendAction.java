/*
 * Calls the send message window's sendMessage on every action event without looking at the event,
 * so all handling lives in that window.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the message of the SendMessage window.
 */

final class SendMessageSendAction implements ActionListener {
	final SendMessageWindow sendMessageWindow;
	
	SendMessageSendAction(SendMessageWindow sendMessageWindow) {
		super();
		
		this.sendMessageWindow = sendMessageWindow;
	}
	
	public void actionPerformed(ActionEvent e) {
		sendMessageWindow.sendMessage();
	}
}
