/*
 * Disables the seven owner items that UpdateToolbarStateTask turns off before its transform-method
 * checks, with no project or selection test.
 */
package hms.gui;

final class DisableToolbarTask implements Runnable
{
	final MainFrame owner;

	DisableToolbarTask(MainFrame mainFrame)
	{
		owner = mainFrame;
	}

	public void run()
	{
		//disable all transform buttons...
		owner.clarkItem.setEnabled(false);
		owner.closeAllItem.setEnabled(false);
		owner.flowResultMenuItem.setEnabled(false);
		owner.snyderItem.setEnabled(false);
		owner.scsTransformItem.setEnabled(false);
		owner.rateResultMenuItem.setEnabled(false);
		owner.totalResultMenuItem.setEnabled(false);
	}
}
