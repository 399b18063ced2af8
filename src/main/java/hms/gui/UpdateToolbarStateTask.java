/*
 * Sets the seven transform-related owner items: all are disabled, then each is enabled only if the
 * basin model reports its TransformMethod in use by owner.selectedItems. The checks need an open
 * project, a basin model and a map frame; without them the items stay off, the same state
 * DisableToolbarTask leaves.
 */
package hms.gui;

import hms.model.basin.BasinModel;
import hms.model.basin.transform.TransformMethod;

final class UpdateToolbarStateTask implements Runnable
{
	final MainFrame owner;

	UpdateToolbarStateTask(MainFrame mainFrame)
	{
		owner = mainFrame;
	}

	public void run()
	{
		//disable all transform buttons...
		owner.clarkItem.setEnabled(false);
		// Turning everything off first makes the result depend only on the current selection, not
		// on what a previous run left enabled.
		owner.closeAllItem.setEnabled(false);
		owner.flowResultMenuItem.setEnabled(false);
		owner.snyderItem.setEnabled(false);
		owner.scsTransformItem.setEnabled(false);
		owner.rateResultMenuItem.setEnabled(false);
		owner.totalResultMenuItem.setEnabled(false);

		//update menu item enabled state if a project is open
		if (owner.getProject() != null)
		{
			BasinModel basin = owner.getProject().getBasinModel();
			// With a null basin model or no map frame all seven checks are skipped and every item
			// stays off.
			if ((basin != null) && (owner.hasMapFrame()))
			{
				if (basin.usesTransformMethod(owner.selectedItems,
				                               TransformMethod.clark))
				{
					owner.clarkItem.setEnabled(true);
				}

				if (basin.usesTransformMethod(owner.selectedItems,
				                               TransformMethod.kinematicWave))
				{
					// The item names do not follow the methods: kinematicWave enables
					// closeAllItem, modifiedClark enables flowResultMenuItem, userSGraph enables
					// rateResultMenuItem and userUnitHydrograph enables totalResultMenuItem.
					owner.closeAllItem.setEnabled(true);
				}

				if (basin.usesTransformMethod(owner.selectedItems,
				                               TransformMethod.modifiedClark))
				{
					owner.flowResultMenuItem.setEnabled(true);
				}

				if (basin.usesTransformMethod(owner.selectedItems,
				                               TransformMethod.snyder))
				{
					owner.snyderItem.setEnabled(true);
				}

				if (basin.usesTransformMethod(owner.selectedItems,
				                               TransformMethod.scs))
				{
					owner.scsTransformItem.setEnabled(true);
				}

				if (basin.usesTransformMethod(owner.selectedItems,
				                               TransformMethod.userSGraph))
				{
					owner.rateResultMenuItem.setEnabled(true);
				}

				if (basin.usesTransformMethod(owner.selectedItems,
				                               TransformMethod.
				                               userUnitHydrograph))
				{
					owner.totalResultMenuItem.setEnabled(true);
				}
			}
		}
	}
}
