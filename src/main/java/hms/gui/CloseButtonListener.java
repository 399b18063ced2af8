/*
 * Button listener that reaches the result window through its setup task's owner field and asks it
 * to close.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class CloseButtonListener implements ActionListener
{
	private final SinkResultSetupTask task;

	CloseButtonListener(SinkResultSetupTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.owner.closeWindow();
	}
}
