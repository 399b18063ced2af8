package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Forgets the time-series gage manager when its window is closed, so the next request opens a new one. */
final class GageEditorListener extends WindowAdapter
{
	private final ShowGageEditorTask task;

	GageEditorListener(ShowGageEditorTask task)
	{
		this.task = task;
	}

	public void windowClosing(WindowEvent e)
	{
		task.owner.gageEditor = null;
	}
}
