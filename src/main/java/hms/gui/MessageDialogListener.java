package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Forgets the meteorologic model manager when its window is closed, so the next request opens a new one. */
final class MessageDialogListener extends WindowAdapter
{
	private final ShowBasinEditorTask task;

	MessageDialogListener(ShowBasinEditorTask task)
	{
		this.task = task;
	}

	public void windowClosing(WindowEvent e)
	{
		task.owner.metEditor = null;
	}
}
