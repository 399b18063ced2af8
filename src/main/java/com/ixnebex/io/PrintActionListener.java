/*
 * Forwards any action event to the console window's printAction; the event itself is ignored.
 */
package com.ixnebex.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintActionListener implements ActionListener {
	final ConsoleWindow consoleWindow;

	PrintActionListener(ConsoleWindow consoleWindow) {
		this.consoleWindow = consoleWindow;
	}

	public void actionPerformed(ActionEvent e) {
		consoleWindow.printAction();
	}
}
