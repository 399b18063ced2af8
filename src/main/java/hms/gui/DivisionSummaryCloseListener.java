/*
 * Close button of a summary result window: tells the parent frame reached through the updater task
 * to close itself.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class DivisionSummaryCloseListener implements ActionListener
{
	private final DivisionSummaryUpdater2 task;

	DivisionSummaryCloseListener(DivisionSummaryUpdater2 task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.parentFrame.closeFrame();
	}
}
