/*
 * Handles the Close button of the snowmelt summary by calling closeFrame on the updater's parent
 * frame.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class SnowmeltSummaryCloseListener implements ActionListener
{
	private final SnowmeltSummaryUpdater task;

	SnowmeltSummaryCloseListener(SnowmeltSummaryUpdater task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.parentFrame.closeFrame();
	}
}
