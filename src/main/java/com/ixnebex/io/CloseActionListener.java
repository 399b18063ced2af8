/*
 * Forwards any action event to the console window's closeAction; the event itself is ignored.
 */
package com.ixnebex.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseActionListener implements ActionListener {
	final ConsoleWindow consoleWindow;

	CloseActionListener(ConsoleWindow consoleWindow) {
		this.consoleWindow = consoleWindow;
	}

	public void actionPerformed(ActionEvent e) {
		consoleWindow.closeAction();
	}
}
