/*
 * Recomputes which basin element menu items are enabled, based on the current selection. All five
 * items start disabled and stay that way unless a project, its basin model and a map frame all
 * exist. A reach pass and then a subbasin pass each check that the model has elements of their
 * type. Each pass then either scans the selected names or, with nothing selected, enables its
 * items outright.
 */
package hms.gui;

import hms.model.basin.BasinElement2;
import hms.model.optimization.ElementType;

import java.util.List;

final class UpdateBasinElementMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	UpdateBasinElementMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.changeReachMenu.setEnabled(false);
		mainFrame.dataMenu.setEnabled(false);
		mainFrame.basinDataItem.setEnabled(false);
		mainFrame.changeSubbasinTransformItem.setEnabled(false);
		mainFrame.changeSubbasinBaseflowItem.setEnabled(false);
		if(mainFrame.getProject() != null && mainFrame.getProject().getBasinModel() != null && mainFrame.hasMapFrame())
		{
			List reaches = mainFrame.getProject().getBasinModel().getElements(ElementType.REACH);
			if(reaches != null && reaches.size() > 0)
				if(mainFrame.selectedItems != null && mainFrame.selectedItems.size() >= 1)
				{
					// selectedItems holds element names, and names not found in the model are
					// skipped. The first selected reach enables the reach menu and the three
					// shared items, then the loop stops.
					for(int j = 0; j < mainFrame.selectedItems.size(); j++)
					{
						String name = (String)mainFrame.selectedItems.get(j);
						BasinElement2 element = mainFrame.getProject().getBasinModel().getElement(name);
						if(element != null && element.getElementType().equals(ElementType.REACH))
						{
							mainFrame.changeReachMenu.setEnabled(true);
							mainFrame.basinDataItem.setEnabled(true);
							mainFrame.changeSubbasinTransformItem.setEnabled(true);
							mainFrame.changeSubbasinBaseflowItem.setEnabled(true);
							break;
						}
					}

				} else
				{
					// With no selection, only the reach menu is enabled here; the shared items are
					// enabled by the subbasin pass.
					mainFrame.changeReachMenu.setEnabled(true);
				}
			List subbasins = mainFrame.getProject().getBasinModel().getElements(ElementType.SUBBASIN);
			if(subbasins != null && subbasins.size() > 0)
				if(mainFrame.selectedItems != null && mainFrame.selectedItems.size() >= 1)
				{
					// This loop has no break, so each further subbasin sets the same items again.
					// For a selection of reach R1 and subbasin S1, all five items end enabled;
					// with only R1 selected, dataMenu stays off.
					for(int k = 0; k < mainFrame.selectedItems.size(); k++)
					{
						String name = (String)mainFrame.selectedItems.get(k);
						BasinElement2 element = mainFrame.getProject().getBasinModel().getElement(name);
						if(element != null && element.getElementType().equals(ElementType.SUBBASIN))
						{
							mainFrame.dataMenu.setEnabled(true);
							mainFrame.basinDataItem.setEnabled(true);
							mainFrame.changeSubbasinTransformItem.setEnabled(true);
							mainFrame.changeSubbasinBaseflowItem.setEnabled(true);
						}
					}

				} else
				{
					mainFrame.dataMenu.setEnabled(true);
					mainFrame.basinDataItem.setEnabled(true);
					mainFrame.changeSubbasinTransformItem.setEnabled(true);
					mainFrame.changeSubbasinBaseflowItem.setEnabled(true);
				}
		}
	}
}
