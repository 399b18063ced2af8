/*
 * Disables and empties controlSelectItem, the same reset PopulateOptimizationMenuTask performs
 * before it refills the menu.
 */
package hms.gui;

final class ClearOptimizationMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	ClearOptimizationMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.controlSelectItem.setEnabled(false);
		mainFrame.controlSelectItem.removeAll();
	}
}
