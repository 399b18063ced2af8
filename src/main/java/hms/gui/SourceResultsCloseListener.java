/*
 * Close-button listener that closes the window of the ShowSourceResultsTask it was built with,
 * through that frame's close method.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class SourceResultsCloseListener implements ActionListener
{
	private final ShowSourceResultsTask task;

	SourceResultsCloseListener(ShowSourceResultsTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.close();
	}
}
