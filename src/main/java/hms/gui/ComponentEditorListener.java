package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Forgets the grid data manager when its window is closed, so the next request opens a new one. */
final class ComponentEditorListener extends WindowAdapter
{
	private final ShowComponentEditorTask task;

	ComponentEditorListener(ShowComponentEditorTask task)
	{
		this.task = task;
	}

	public void windowClosing(WindowEvent e)
	{
		task.owner.componentEditor = null;
	}
}
