/*
 * Close button handler: closes the frame held by the ReachTableSetup this listener was built with.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class ReachResultCloseListener implements ActionListener
{
	private final ReachTableSetup task;

	ReachResultCloseListener(ReachTableSetup task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.close();
	}
}
