/*
 * Sets the enabled state of the two erosion items of the Parameters menu. Both are disabled first,
 * so a missing project, basin model or map frame leaves them off. Otherwise each follows
 * usesSedimentMethod for the selected elements.
 */
package hms.gui;

import hms.model.basin.BasinModel;
import hms.model.basin.sediment.SedimentMethod2;

/** Enables each erosion editor of the Parameters menu when a selected subbasin uses that method. */
final class UpdateDisplayItemsRunnable implements Runnable
{
	private final MainFrame owner;

	UpdateDisplayItemsRunnable(MainFrame owner)
	{
		this.owner = owner;
	}

	public void run()
	{
		owner.buildWashItem.setEnabled(false);
		owner.musleItem.setEnabled(false);
		if (owner.getProject() == null) return;
		BasinModel basin = owner.getProject().getBasinModel();
		if (basin == null || !owner.hasMapFrame()) return;
		owner.buildWashItem.setEnabled(basin.usesSedimentMethod(owner.selectedItems, SedimentMethod2.BUILD_UP_WASH_OFF));
		owner.musleItem.setEnabled(basin.usesSedimentMethod(owner.selectedItems, SedimentMethod2.MUSLE));
	}
}
