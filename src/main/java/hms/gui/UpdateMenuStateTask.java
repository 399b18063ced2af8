/*
 * Sets the ten loss-related owner items so that each is enabled only when the basin model reports
 * that its LossMethod2 constant is used by the owner's selectedItems. All ten are disabled first,
 * then ten independent checks each enable one item in a fixed pairing, for example
 * DEFICIT_CONSTANT with cutItem2. Without an open project, a basin model and a map frame, every
 * item stays disabled.
 */
package hms.gui;

import hms.model.basin.BasinModel;
import hms.model.basin.loss.LossMethod2;

final class UpdateMenuStateTask implements Runnable
{
	final MainFrame owner;

	UpdateMenuStateTask(MainFrame mainFrame)
	{
		owner = mainFrame;
	}

	public void run()
	{
		//reset the loss menu items
		owner.initialConstLossItem.setEnabled(false);
		// Resetting before the checks keeps an item from staying enabled from an earlier run once
		// its method is no longer in the selection.
		owner.cutItem2.setEnabled(false);
		owner.copyItem2.setEnabled(false);
		owner.greenAmptLossItem.setEnabled(false);
		owner.cascadeItem2.setEnabled(false);
		owner.basinItem.setEnabled(false);
		owner.gridSmaLossItem.setEnabled(false);
		owner.scsLossItem.setEnabled(false);
		owner.reportItem.setEnabled(false);
		owner.closeMenuItem.setEnabled(false);

		//update menu item enabled state if a project is open
		if (owner.getProject() != null)
		{
			BasinModel basin = owner.getProject().getBasinModel();
			// Both conditions must hold; without a map frame every item keeps its disabled state,
			// whatever the selection holds.
			if ((basin != null) && (owner.hasMapFrame()))
			{
				// The checks do not exclude each other, so if usesLossMethod is true for both SCS
				// and GREEN_AND_AMPT, both scsLossItem and greenAmptLossItem end up enabled.
				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.INITIAL_CONSTANT))
				{
					owner.initialConstLossItem.setEnabled(true);
				}

				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.DEFICIT_CONSTANT))
				{
					owner.cutItem2.setEnabled(true);
				}

				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.EXPONENTIAL))
				{
					owner.copyItem2.setEnabled(true);
				}

				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.GREEN_AND_AMPT))
				{
					owner.greenAmptLossItem.setEnabled(true);
				}

				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.GRIDDED_DEFICIT_CONSTANT))
				{
					owner.cascadeItem2.setEnabled(true);

				}

				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.GRIDDED_SCS))
				{
					owner.basinItem.setEnabled(true);
				}

				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.GRIDDED_SOIL_MOISTURE_ACCOUNT))
				{
					owner.gridSmaLossItem.setEnabled(true);
				}

				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.SCS))
				{
					owner.scsLossItem.setEnabled(true);
				}

				// Go by the code here, not the item names: SOIL_MOISTURE_ACCOUNT drives reportItem
				// and SMITH_PARLANGE drives closeMenuItem.
				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.SOIL_MOISTURE_ACCOUNT))
				{
					owner.reportItem.setEnabled(true);
				}

				if (basin.usesLossMethod(owner.selectedItems,
				                            LossMethod2.SMITH_PARLANGE))
				{
					owner.closeMenuItem.setEnabled(true);
				}
			}
		}
	}
}
