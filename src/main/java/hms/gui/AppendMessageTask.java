/*
 * Appends one line to the end of the results pane's styled document, with a style chosen by
 * message level, then scrolls the pane down.
 */
package hms.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/** Adds a message to the end of the message area. */
final class AppendMessageTask implements Runnable
{
	private final ResultsSplitPane pane;
	private final int level;
	private final String message;

	AppendMessageTask(ResultsSplitPane pane, int level, String message)
	{
		this.pane = pane;
		this.level = level;
		this.message = message;
	}

	public void run()
	{
		// 0 note, 1 warning, 2 error
		AttributeSet style = level == 2 ? pane.errorStyle : level == 1 ? pane.warningStyle : pane.normalStyle;
		try {
			// Inserting at the current length puts the text at the end; a BadLocationException is
			// swallowed, so the line is lost but scrolling still runs.
			pane.document.insertString(pane.document.getLength(), message + "\n", style);
		} catch (BadLocationException e) {
		}
		pane.scrollToBottom();
	}
}
