/*
 * Button listener that reaches the result window through its setup task's dialog field and asks it
 * to close.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class CloseHandler implements ActionListener
{
	private final SourceResultSetupTask task;

	CloseHandler(SourceResultSetupTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.dialog.closeWindow();
	}
}
