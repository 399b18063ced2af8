/*
 * Disables the two items that UpdateGraphMenuTask enables when the project has runs.
 */
package hms.gui;

final class DisableGraphMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	DisableGraphMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.createTrialItem.setEnabled(false);
		mainFrame.gageSelectItem.setEnabled(false);
	}
}
