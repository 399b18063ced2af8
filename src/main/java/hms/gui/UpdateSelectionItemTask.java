/*
 * Enables areaEditorItem when there are subbasins to edit: among the selected elements if anything
 * is selected, otherwise anywhere in the basin model. A project, a basin model and a map frame are
 * required first.
 */
package hms.gui;

import hms.model.optimization.ElementType;

import java.util.List;

final class UpdateSelectionItemTask
	implements Runnable
{
	final MainFrame mainFrame;

	UpdateSelectionItemTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.areaEditorItem.setEnabled(false);
		if(mainFrame.getProject() != null && mainFrame.getProject().getBasinModel() != null && mainFrame.hasMapFrame())
			if(mainFrame.selectedItems != null && mainFrame.selectedItems.size() >= 1)
			{
				// If the selection holds only reaches, this filtered list is empty and the item
				// stays off, even when the model has subbasins.
				List selectedSubbasins = mainFrame.getProject().getBasinModel().getNamedElements(mainFrame.selectedItems, ElementType.SUBBASIN);
				if(selectedSubbasins != null && selectedSubbasins.size() > 0)
					mainFrame.areaEditorItem.setEnabled(true);
			} else
			{
				List subbasins = mainFrame.getProject().getBasinModel().getElements(ElementType.SUBBASIN);
				if(subbasins != null && subbasins.size() > 0)
					mainFrame.areaEditorItem.setEnabled(true);
			}
	}
}
