/*
 * Closes the summary dialog's frame on click; the frame is read from the task at the time of each
 * click.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class JunctionDialogCloseListener implements ActionListener
{
	private final JunctionSummaryDialogTask task;

	JunctionDialogCloseListener(JunctionSummaryDialogTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.closeFrame();
	}
}
