/*
 * Registers for the display-list destination and passes each note, warning, error and clear
 * request to the matching method of the split pane.
 */
package hms.gui;

import hms.ErrorDestination;
import hms.ErrorObserver;

/** Copies the messages meant for the message list into the message area. */
class SelectionListener extends ErrorObserver
{
	private final ResultsSplitPane pane;

	SelectionListener(ResultsSplitPane owner, ResultsSplitPane pane)
	{
		// The destination given to the base class decides which messages arrive here.
		super(ErrorDestination.DISPLAYLIST);
		this.pane = pane;
	}

	public void observeNote(String message)
	{
		pane.appendMessage(message);
	}

	public void observeWarning(String message)
	{
		pane.appendWarning(message);
	}

	public void observeError(String message)
	{
		pane.appendError(message);
	}

	public void observeClearMessages()
	{
		pane.clearMessages();
	}
}
