/*
 * Button listener that reaches the subbasin result window through its task's frame field and asks
 * it to close.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class CloseResultAction6 implements ActionListener
{
	private final SubbasinResultTask task;

	CloseResultAction6(SubbasinResultTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.closeWindow();
	}
}
