/*
 * Enables gridItem when a project with a basin model and a map frame exists, and either something
 * is selected or, with no selection, the model has at least one element of any type.
 */
package hms.gui;

import hms.model.optimization.ElementType;

import java.util.List;

final class UpdateOptionItemTask
	implements Runnable
{
	final MainFrame mainFrame;

	UpdateOptionItemTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.gridItem.setEnabled(false);
		if(mainFrame.getProject() != null && mainFrame.getProject().getBasinModel() != null && mainFrame.hasMapFrame())
			if(mainFrame.selectedItems != null && mainFrame.selectedItems.size() >= 1)
			{
				mainFrame.gridItem.setEnabled(true);
			} else
			{
				List list = mainFrame.getProject().getBasinModel().getElements(ElementType.ALL);
				if(list != null && list.size() > 0)
					mainFrame.gridItem.setEnabled(true);
			}
	}
}
