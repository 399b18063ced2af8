package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Forgets the element selection dialog when its window is closed, so the next request opens a new one. */
final class BasinDialogListener extends WindowAdapter
{
	private final ShowBasinDialogTask task;

	BasinDialogListener(ShowBasinDialogTask task)
	{
		this.task = task;
	}

	public void windowClosing(WindowEvent e)
	{
		task.owner.filterPanel = null;
	}
}
