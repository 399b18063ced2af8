/*
 * Close-button listener that closes the dialog of the SubbasinSummaryWindowTask it was built with,
 * by calling the dialog's closeWindow.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class SubbasinWindowCloseListener implements ActionListener
{
	private final SubbasinSummaryWindowTask task;

	SubbasinWindowCloseListener(SubbasinSummaryWindowTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.dialog.closeWindow();
	}
}
