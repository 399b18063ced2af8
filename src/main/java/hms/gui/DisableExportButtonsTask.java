/*
 * Disables boundaryBaseflowItem, monthlyBaseflowItem, cascadeItem3, boussinesqItem and
 * menuItemImportBasin, and never re-enables any of them.
 */
package hms.gui;

final class DisableExportButtonsTask implements Runnable
{
	final MainFrame owner;

	DisableExportButtonsTask(MainFrame mainFrame)
	{
		owner = mainFrame;
	}

	public void run()
	{
		owner.boundaryBaseflowItem.setEnabled(false);
		owner.monthlyBaseflowItem.setEnabled(false);
		owner.cascadeItem3.setEnabled(false);

		owner.boussinesqItem.setEnabled(false);

		owner.menuItemImportBasin.setEnabled(false);
	}
}
