/*
 * Handles the Close button by closing the frame held by the sink results task it was built with.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class SinkResultsCloseListener implements ActionListener
{
	private final ShowSinkResultsTask task;

	SinkResultsCloseListener(ShowSinkResultsTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.close();
	}
}
