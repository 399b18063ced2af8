/*
 * Recomputes which of the owner's result items are enabled for the mode given at construction.
 * Each branch first disables its items, then re-enables them from project data only if the owner
 * has a map frame. The basin mode tests the data store entry named by the settings, the element
 * mode tests whether the current data-file context has results, and the reach mode asks the paired
 * store's listener whether it supports peaks. A NullPointerException anywhere in a check is
 * swallowed before anything is re-enabled, so a missing project, store or entry leaves the items
 * off.
 */
package hms.gui;

import hms.model.ModelManager;
import hms.model.optimization.DataSetListener;

final class UpdateActionStateTask implements Runnable
{
	final MainFrame owner;
	private final int mode;

	UpdateActionStateTask(MainFrame mainFrame, int mode)
	{
		owner = mainFrame;
		this.mode = mode;
	}

	public void run()
	{
		if (mode == ModelManager.MODE_BASIN)
		{
			//basin buttons
			owner.globalSummaryButton.setEnabled(false);
			owner.globalTableItem.setEnabled(false);

			ModelManager proj = owner.getProject();

			try
			{
				if ( (owner.hasMapFrame()))
				{
					// This chains through the project, its settings and the looked-up element; any
					// null along the way lands in the empty catch instead of being tested.
					if (proj.getDataStore().getElement(proj.getSettings()
													.getName()).isAvailable())
					{
						owner.globalTableItem.setEnabled(true);
						owner.globalSummaryButton.setEnabled(true);
					}
				}
			}
			catch (NullPointerException x)
			{
				;
			}

		}
		else if (mode == ModelManager.MODE_ELEMENT)
		{
			//optimization
			//disable these buttons
			owner.globalSummaryButton.setEnabled(false);
			owner.objFunctionSummaryItem.setEnabled(false);
			owner.optimizedParamsItem.setEnabled(false);
			owner.hydrographCompareItem.setEnabled(false);
			owner.flowCompareItem.setEnabled(false);
			owner.residualsItem.setEnabled(false);
			owner.objFunctionGraphItem.setEnabled(false);

			ModelManager proj = owner.getProject();
			try
			{
				if (!(owner.hasMapFrame()))
				{
					// Without a map frame this returns before the results check, so the items
					// disabled above stay off.
					return;
				}

				if (proj.getDataFiles().currentContext().hasResults())
				{
					owner.objFunctionSummaryItem.setEnabled(true);
					owner.optimizedParamsItem.setEnabled(true);
					owner.hydrographCompareItem.setEnabled(true);
					owner.flowCompareItem.setEnabled(true);
					owner.residualsItem.setEnabled(true);
					owner.objFunctionGraphItem.setEnabled(true);
				}
			}
			catch (NullPointerException x)
			{
				;
			}


		}
		else if (mode == ModelManager.MODE_REACH)
		{
			//reach
			//disable these buttons
			owner.globalSummaryButton.setEnabled(false);
			owner.peakFlowSummaryItem.setEnabled(false);

			ModelManager proj = owner.getProject();

			// Only NullPointerException is caught, so the cast below needs the paired store's
			// listener to be a DataSetListener; any other exception propagates out of run.
			try
			{
				if (!(owner.hasMapFrame()))
				{
					return;
				}

				//enable these buttons
				if (((DataSetListener) proj.getPairedDataStore().getListener()).
					supportsPeak())
				{
					owner.peakFlowSummaryItem.setEnabled(true);
				}
			}
			catch (NullPointerException x)
			{
				;
			}
		}
		else
		{
			//lets not assume anything here...
			owner.globalSummaryButton.setEnabled(false);
			// An unknown mode also turns off globalTableItem here, one item more than
			// DisableActionStateTask's fallback.
			owner.globalTableItem.setEnabled(false);
		}
	}
}
