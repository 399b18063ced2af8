/*
 * Close button of a result window: asks the window owning the shared updater task to close itself.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class DivisionCloseAction implements ActionListener
{
	private final DivisionSummaryUpdater task;

	DivisionCloseAction(DivisionSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.owner.closeWindow();
	}
}
