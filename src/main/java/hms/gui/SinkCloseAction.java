/*
 * Handles the Close button of a sink summary by asking the updater's owner window to close itself.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class SinkCloseAction implements ActionListener
{
	private final SinkSummaryUpdater task;

	SinkCloseAction(SinkSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.owner.closeWindow();
	}
}
