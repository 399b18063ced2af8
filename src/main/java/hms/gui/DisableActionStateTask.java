/*
 * Disables the owner's result controls for the mode fixed at construction, compared against
 * ModelManager's MODE_BASIN, MODE_ELEMENT and MODE_REACH. Every branch turns off
 * globalSummaryButton, plus the items that belong to that mode. It repeats the disabling half of
 * UpdateActionStateTask.run without any of its re-enabling checks.
 */
package hms.gui;

import hms.model.ModelManager;

final class DisableActionStateTask implements Runnable
{
	final MainFrame owner;
	/**
	 * Any value other than the three known modes falls to the last branch, which disables only
	 * globalSummaryButton.
	 */
	private final int mode;

	DisableActionStateTask(MainFrame mainFrame, int i)
	{
		owner = mainFrame;
		this.mode = i;
	}

	public void run()
	{
		if (mode == ModelManager.MODE_BASIN)
		{
			//basin buttons
			owner.globalSummaryButton.setEnabled(false);
			owner.globalTableItem.setEnabled(false);
		}
		else if (mode == ModelManager.MODE_ELEMENT)
		{
			//optimization
			owner.globalSummaryButton.setEnabled(false);
			owner.objFunctionSummaryItem.setEnabled(false);
			owner.optimizedParamsItem.setEnabled(false);
			owner.hydrographCompareItem.setEnabled(false);
			owner.flowCompareItem.setEnabled(false);
			owner.residualsItem.setEnabled(false);
			owner.objFunctionGraphItem.setEnabled(false);
		}
		else if (mode == ModelManager.MODE_REACH)
		{
			//reach
			owner.globalSummaryButton.setEnabled(false);
			owner.peakFlowSummaryItem.setEnabled(false);
		}
		else
		{
			//lets not assume anything here...
			owner.globalSummaryButton.setEnabled(false);
		}

	}
}
