package hms.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Forgets the background maps dialog when its window is closed, so the next request opens a new one. */
final class MapWindowListener extends WindowAdapter
{
	private final ShowMapTask task;

	MapWindowListener(ShowMapTask task)
	{
		this.task = task;
	}

	public void windowClosing(WindowEvent e)
	{
		task.owner.mapPanel = null;
	}
}
