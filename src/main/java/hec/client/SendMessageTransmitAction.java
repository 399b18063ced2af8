/*
 * On every action event, calls the send message window's transmit with true and a null second
 * argument, and ignores the event.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Transmits from the SendMessage window.
 */

final class SendMessageTransmitAction implements ActionListener {
	final SendMessageWindow sendMessageWindow;
	
	SendMessageTransmitAction(SendMessageWindow sendMessageWindow) {
		super();
		
		this.sendMessageWindow = sendMessageWindow;
	}
	
	public void actionPerformed(ActionEvent e) {
		sendMessageWindow.transmit(true, null);
	}
}
