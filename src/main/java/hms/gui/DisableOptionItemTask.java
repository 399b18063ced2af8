/*
 * Turns gridItem off, the same first step that UpdateOptionItemTask takes.
 */
package hms.gui;

final class DisableOptionItemTask
	implements Runnable
{
	final MainFrame mainFrame;

	DisableOptionItemTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.gridItem.setEnabled(false);
	}
}
