/*
 * Recomputes the selection-related map items, then triggers the main frame's other menu updates.
 * selectAllItem and cascadeItem need a project, a basin model, a map frame and at least one
 * element. clearItem2, subbasinItem and helpMenu also need a non-empty selection.
 */
package hms.gui;

import hms.model.optimization.ElementType;

final class UpdateRunMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	  UpdateRunMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.selectAllItem.setEnabled(false);
		mainFrame.clearItem2.setEnabled(false);
		mainFrame.cascadeItem.setEnabled(false);
		mainFrame.subbasinItem.setEnabled(false);
		mainFrame.helpMenu.setEnabled(false);
		if(mainFrame.getProject() != null && mainFrame.getProject().getBasinModel() != null && mainFrame.hasMapFrame() && mainFrame.getProject().getBasinModel().getElements(ElementType.ALL).size() > 0)
		{
			mainFrame.selectAllItem.setEnabled(true);
			mainFrame.cascadeItem.setEnabled(true);
			if(mainFrame.selectedItems != null && mainFrame.selectedItems.size() > 0)
			{
				mainFrame.clearItem2.setEnabled(true);
				mainFrame.subbasinItem.setEnabled(true);
				mainFrame.helpMenu.setEnabled(true);
			}
		}
		// These updates, and the reload and dialog calls that follow, run whether or not any item
		// above was enabled.
		mainFrame.updateFrameItems();
		mainFrame.updateRunItems();
		mainFrame.updateControlMenus();
		mainFrame.updateDataMenus();
		mainFrame.updateDisplayItems();
		mainFrame.updateSetMenus();
		mainFrame.reloadLater();
		mainFrame.showDialogLater();
	}
}
