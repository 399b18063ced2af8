/*
 * Close-button listener that reaches the window through the SubbasinSummaryUpdater it was built
 * with and calls the window's closeWindow.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class SubbasinCloseAction implements ActionListener
{
	private final SubbasinSummaryUpdater task;

	SubbasinCloseAction(SubbasinSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.owner.closeWindow();
	}
}
