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
				List list = mainFrame.getProject().getBasinModel().getNamedElements(mainFrame.selectedItems, ElementType.SUBBASIN);
				if(list != null && list.size() > 0)
					mainFrame.areaEditorItem.setEnabled(true);
			} else
			{
				List list1 = mainFrame.getProject().getBasinModel().getElements(ElementType.SUBBASIN);
				if(list1 != null && list1.size() > 0)
					mainFrame.areaEditorItem.setEnabled(true);
			}
	}
}
