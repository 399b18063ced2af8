/*
 * Disables the ten owner menu items that UpdateMenuStateTask resets before its loss-method checks,
 * without running any check that could turn them back on.
 */
package hms.gui;

final class DisableMenuItemsTask implements Runnable
{
	final MainFrame owner;

	DisableMenuItemsTask(MainFrame mainFrame)
	{
		owner = mainFrame;
	}

	public void run()
	{
		owner.initialConstLossItem.setEnabled(false);
		owner.cutItem2.setEnabled(false);
		owner.copyItem2.setEnabled(false);
		owner.greenAmptLossItem.setEnabled(false);
		owner.cascadeItem2.setEnabled(false);
		owner.basinItem.setEnabled(false);
		owner.gridSmaLossItem.setEnabled(false);
		owner.scsLossItem.setEnabled(false);
		owner.reportItem.setEnabled(false);
		owner.closeMenuItem.setEnabled(false);
	}
}
