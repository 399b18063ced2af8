package hms.gui;

import java.awt.Cursor;

/** Shows the wait cursor over the main window. */
final class BusyOnTask implements Runnable
{
	private final MainFrame owner;

	BusyOnTask(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}
}
