package com.ixnebex.io;

import javax.swing.text.BadLocationException;

/**
 * Scrolls the text area so that the character just before the given document
 * offset is visible. Run later so pending document updates are done first.
 */

class CaretLineScroller implements Runnable {
	private int line;
	final ConsoleTextPanel textPanel;

	CaretLineScroller(ConsoleTextPanel consoleTextPanel) {
		this.textPanel = consoleTextPanel;
	}

	public void setLine(int line) {
		this.line = line;
	}

	public void run() {
		try {
			// The argument is a document offset; minus one targets the last character, and a
			// failed lookup is ignored.
			textPanel.getTextArea().scrollRectToVisible(textPanel.getTextArea().modelToView(line - 1));
		} catch (BadLocationException e) {
		}
	}
}
