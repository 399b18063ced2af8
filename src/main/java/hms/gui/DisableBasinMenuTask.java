/*
 * Disables the five basin element items that UpdateBasinElementMenuTask recomputes, with no
 * checks, so they stay off until that task runs again.
 */
package hms.gui;

final class DisableBasinMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	 DisableBasinMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.changeReachMenu.setEnabled(false);
		mainFrame.dataMenu.setEnabled(false);
		mainFrame.basinDataItem.setEnabled(false);
		mainFrame.changeSubbasinTransformItem.setEnabled(false);
		mainFrame.changeSubbasinBaseflowItem.setEnabled(false);
	}
}
