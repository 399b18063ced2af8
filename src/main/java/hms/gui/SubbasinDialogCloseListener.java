/*
 * Close-button listener that closes the frame of the SubbasinSummaryDialogTask it was built with,
 * by calling that frame's closeFrame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class SubbasinDialogCloseListener implements ActionListener
{
	private final SubbasinSummaryDialogTask task;

	SubbasinDialogCloseListener(SubbasinSummaryDialogTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.closeFrame();
	}
}
