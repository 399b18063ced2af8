/*
 * Removes all text from the results pane's document, from offset 0 to its current length, ignoring
 * a BadLocationException.
 */
package hms.gui;

import javax.swing.text.BadLocationException;

/** Empties the message area. */
final class ClearMessagesTask implements Runnable
{
	private final ResultsSplitPane pane;

	ClearMessagesTask(ResultsSplitPane pane)
	{
		this.pane = pane;
	}

	public void run()
	{
		try {
			pane.document.remove(0, pane.document.getLength());
		} catch (BadLocationException e) {
		}
	}
}
