/*
 * Closes the table setup's frame on click through its close method, reaching the frame through the
 * task each time.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the result window. */
final class JunctionResultCloseListener implements ActionListener
{
	private final JunctionTableSetup task;

	JunctionResultCloseListener(JunctionTableSetup task)
	{
		this.task = task;
	}

	public void actionPerformed(ActionEvent e)
	{
		task.frame.close();
	}
}
