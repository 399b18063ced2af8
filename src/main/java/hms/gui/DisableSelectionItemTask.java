/*
 * Disables areaEditorItem, which UpdateSelectionItemTask re-enables when subbasins are available.
 */
package hms.gui;

final class DisableSelectionItemTask
	implements Runnable
{
	final MainFrame mainFrame;

	DisableSelectionItemTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.areaEditorItem.setEnabled(false);
	}
}
