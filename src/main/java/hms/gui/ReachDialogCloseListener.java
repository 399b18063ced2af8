/*
 * Close button handler of the reach summary dialog: calls closeFrame on the frame held by
 * ReachSummaryDialogTask.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class ReachDialogCloseListener implements ActionListener
{
	private final ReachSummaryDialogTask task;

	ReachDialogCloseListener(ReachSummaryDialogTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.closeFrame();
	}
}
