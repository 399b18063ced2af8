/*
 * Button listener that reaches the reservoir result window through its task's frame field and asks
 * it to close.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class CloseResultAction4 implements ActionListener
{
	private final ReservoirResultTask task;

	CloseResultAction4(ReservoirResultTask task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.closeWindow();
	}
}
