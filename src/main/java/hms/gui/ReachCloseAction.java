/*
 * Close button handler: calls closeWindow on the owner held by ReachSummaryUpdater to close the
 * reach result window.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class ReachCloseAction implements ActionListener
{
	private final ReachSummaryUpdater task;

	ReachCloseAction(ReachSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.owner.closeWindow();
	}
}
