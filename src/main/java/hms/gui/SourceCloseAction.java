/*
 * Handles the Close button of a source summary by asking the updater's owner window to close
 * itself.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class SourceCloseAction implements ActionListener
{
	private final SourceSummaryUpdater task;

	SourceCloseAction(SourceSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.owner.closeWindow();
	}
}
