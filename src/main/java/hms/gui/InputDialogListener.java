package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Forgets the basin model manager when its window is closed, so the next request opens a new one. */
final class InputDialogListener extends WindowAdapter
{
	private final ShowInputDialogTask task;

	InputDialogListener(ShowInputDialogTask task)
	{
		this.task = task;
	}

	public void windowClosing(WindowEvent e)
	{
		task.owner.treeView = null;
	}
}
