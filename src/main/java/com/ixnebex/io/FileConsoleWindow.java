/*
 * When shown, re-reads the file and makes the console the output's user interface; when hidden,
 * clears that interface before hiding.
 */
package com.ixnebex.io;

final class FileConsoleWindow extends ConsoleWindow {
	final Console console;

	FileConsoleWindow(Console console) {
		this.console = console;
	}

	public void setVisible(boolean visible) {
		if (visible) {
			readFile();
			console._output.setUserInterface(console._console);
		} else {
			console._output.setUserInterface(null);
		}
		super.setVisible(visible);
	}
}
