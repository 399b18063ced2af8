/*
 * Forwards any action event to the console window's findNextAction; the event itself is ignored.
 */
package com.ixnebex.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FindNextActionListener implements ActionListener {
	final ConsoleWindow consoleWindow;

	FindNextActionListener(ConsoleWindow consoleWindow) {
		this.consoleWindow = consoleWindow;
	}

	public void actionPerformed(ActionEvent e) {
		consoleWindow.findNextAction();
	}
}
