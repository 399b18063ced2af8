/*
 * Disables and empties basinMenu, the reset PopulateRunMenuTask performs before it adds run
 * entries.
 */
package hms.gui;

final class ClearRunMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	ClearRunMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.basinMenu.setEnabled(false);
		mainFrame.basinMenu.removeAll();
	}
}
