/*
 * Button listener that reaches the reach result window through its task's frame field and asks it
 * to close.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class CloseResultAction2 implements ActionListener
{
	private final ReachResultTask task;

	CloseResultAction2(ReachResultTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.closeWindow();
	}
}
