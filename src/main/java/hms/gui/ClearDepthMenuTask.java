/*
 * Disables and empties modelMenu and selectFrequencyMenu and disables resultsMenu2, the same reset
 * RebuildDepthMenuTask runs before refilling.
 */
package hms.gui;

final class ClearDepthMenuTask implements Runnable
{
	final MainFrame owner;

	ClearDepthMenuTask(MainFrame mainFrame)
	{
		owner = mainFrame;
	}

	public void run()
	{
		owner.modelMenu.setEnabled(false);
		owner.modelMenu.removeAll();
		owner.selectFrequencyMenu.setEnabled(false);
		owner.selectFrequencyMenu.removeAll();
		owner.resultsMenu2.setEnabled(false);
	}
}
