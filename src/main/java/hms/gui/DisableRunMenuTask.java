/*
 * Disables four of the items that UpdateRunMenuTask manages (all but helpMenu). It then has the
 * main frame refresh its other menus, frame items and titles, and schedule frame closing and item
 * re-enabling.
 */
package hms.gui;

final class DisableRunMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	 DisableRunMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.selectAllItem.setEnabled(false);
		mainFrame.clearItem2.setEnabled(false);
		mainFrame.cascadeItem.setEnabled(false);
		mainFrame.subbasinItem.setEnabled(false);
		mainFrame.updateTreeMenus();
		mainFrame.updatePanelMenus();
		mainFrame.updateBasinMenus();
		mainFrame.updateFrameMenus();
		mainFrame.updateGageItems();
		mainFrame.updateFrameTitles();
		mainFrame.closeFramesLater();
		mainFrame.enableItemsLater();
	}
}
