/*
 * Forwards any action event to the console window's findAction; the event itself is ignored.
 */
package com.ixnebex.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindActionListener implements ActionListener {
	final ConsoleWindow consoleWindow;

	FindActionListener(ConsoleWindow consoleWindow) {
		this.consoleWindow = consoleWindow;
	}

	public void actionPerformed(ActionEvent e) {
		consoleWindow.findAction();
	}
}
