/*
 * Handles the Close button of a reservoir summary by asking the updater's owner window to close
 * itself.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class ReservoirCloseAction implements ActionListener
{
	private final ReservoirSummaryUpdater task;

	ReservoirCloseAction(ReservoirSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.owner.closeWindow();
	}
}
