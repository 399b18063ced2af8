/*
 * Closes the summary window task's dialog on click, reading the dialog from the task when the
 * click happens.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class JunctionWindowCloseListener implements ActionListener
{
	private final JunctionSummaryWindowTask task;

	JunctionWindowCloseListener(JunctionSummaryWindowTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.dialog.closeWindow();
	}
}
