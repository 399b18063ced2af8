package hms.gui;

import java.awt.Cursor;

/** Restores the normal cursor over the main window. */
final class BusyOffTask implements Runnable
{
	private final MainFrame owner;

	BusyOffTask(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.setCursor(Cursor.getDefaultCursor());
	}
}
