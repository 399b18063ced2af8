/*
 * Appends queued text to the end of a console panel's document; the panel hands it over through
 * invokeLater when text arrives off the event dispatch thread.
 */
package com.ixnebex.io;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

final class AppendTextRunnable implements Runnable {
	final ConsoleTextPanel textPanel;
	private final String text;

	AppendTextRunnable(ConsoleTextPanel consoleTextPanel, String s) {
		textPanel = consoleTextPanel;
		text = s;
	}

	public void run() {
		try {
			Document doc = textPanel.getTextArea().getDocument();
			int startOffset = doc.getLength();
			doc.insertString(startOffset, text, null);

			// Scrolls only when auto-scroll is checked and the panel is visible, aiming at the new
			// document length.
			if (textPanel.consoleWindow.autoScrollItem.isSelected() && textPanel.isVisible())
				textPanel.scrollToLine(doc.getLength());
		} catch (BadLocationException e) {
			System.out.println(e);
		}
	}
}
