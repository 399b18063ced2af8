/*
 * Sets the enabled state of five Parameters-menu items from the baseflow methods of the selected
 * elements. Every item is disabled first, so the early returns for a missing project, basin model
 * or map frame leave all five off. Otherwise each item is enabled only when usesBaseflowMethod
 * reports its method for owner.selectedItems.
 */
package hms.gui;

import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BaseflowMethod;

/** Enables each baseflow editor of the Parameters menu when a selected subbasin uses that method. */
final class UpdateDataMenusRunnable implements Runnable
{
	private final MainFrame owner;

	UpdateDataMenusRunnable(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.boundaryBaseflowItem.setEnabled(false);
		owner.monthlyBaseflowItem.setEnabled(false);
		owner.cascadeItem3.setEnabled(false);
		owner.menuItemImportBasin.setEnabled(false);
		owner.boussinesqItem.setEnabled(false);
		if (owner.getProject() == null) return;
		BasinModel basin = owner.getProject().getBasinModel();
		if (basin == null || !owner.hasMapFrame()) return;
		// Each item's state follows the baseflow method tested on its own line.
		owner.boundaryBaseflowItem.setEnabled(basin.usesBaseflowMethod(owner.selectedItems, BaseflowMethod.RECESSION_MONTHLY));
		owner.monthlyBaseflowItem.setEnabled(basin.usesBaseflowMethod(owner.selectedItems, BaseflowMethod.STANDARD));
		owner.cascadeItem3.setEnabled(basin.usesBaseflowMethod(owner.selectedItems, BaseflowMethod.SMA));
		owner.menuItemImportBasin.setEnabled(basin.usesBaseflowMethod(owner.selectedItems, BaseflowMethod.RECESSION));
		owner.boussinesqItem.setEnabled(basin.usesBaseflowMethod(owner.selectedItems, BaseflowMethod.BOUSSINESQ));
	}
}
