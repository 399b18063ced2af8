/*
 * Button listener that reaches the junction result window through its task's frame field and asks
 * it to close.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class CloseResultAction implements ActionListener
{
	private final JunctionResultTask task;

	CloseResultAction(JunctionResultTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.closeWindow();
	}
}
