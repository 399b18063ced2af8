/*
 * Button listener that reaches the division result window through its task's frame field and asks
 * it to close.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class CloseResultAction5 implements ActionListener
{
	private final DivisionResultTask task;

	CloseResultAction5(DivisionResultTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.closeWindow();
	}
}
