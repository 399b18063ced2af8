/*
 * Action listener that ignores every event; it holds a console window reference but never uses it.
 */
package com.ixnebex.io;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NoopActionListener implements ActionListener {
	final ConsoleWindow consoleWindow;

	NoopActionListener(ConsoleWindow consoleWindow) {
		this.consoleWindow = consoleWindow;
	}

	public void actionPerformed(ActionEvent e) {
		// do nothing
	}
}
