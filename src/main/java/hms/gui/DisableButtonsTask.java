/*
 * Disables buildWashItem and musleItem unconditionally, without looking at the project or the
 * selection.
 */
package hms.gui;

final class DisableButtonsTask
	implements Runnable
{
	final MainFrame mainFrame;

	  DisableButtonsTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.buildWashItem.setEnabled(false);
		mainFrame.musleItem.setEnabled(false);
	}
}
