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
		// Needs a project, a basin model and a map frame; otherwise all five items stay disabled.
		if(mainFrame.getProject() != null && mainFrame.getProject().getBasinModel() != null && mainFrame.hasMapFrame())
		{
			List list = mainFrame.getProject().getBasinModel().getElements(ElementType.REACH);
			// When reaches exist, a selection enables the reach items only if it holds a reach.
			// With no selection, only changeReachMenu is enabled.
			if(list != null && list.size() > 0)
				if(mainFrame.selectedItems != null && mainFrame.selectedItems.size() >= 1)
				{
					for(int j = 0; j < mainFrame.selectedItems.size(); j++)
					{
						String s = (String)mainFrame.selectedItems.get(j);
						// Selected names with no matching element are skipped.
						BasinElement2 basinelement = mainFrame.getProject().getBasinModel().getElement(s);
						if(basinelement != null && basinelement.getElementType().equals(ElementType.REACH))
						{
							mainFrame.changeReachMenu.setEnabled(true);
							mainFrame.basinDataItem.setEnabled(true);
							mainFrame.changeSubbasinTransformItem.setEnabled(true);
							mainFrame.changeSubbasinBaseflowItem.setEnabled(true);
							// One reach is enough, so the loop stops at the first.
							break;
						}
					}

				} else
				{
					mainFrame.changeReachMenu.setEnabled(true);
				}
			List list1 = mainFrame.getProject().getBasinModel().getElements(ElementType.SUBBASIN);
			// The subbasin pass only adds enables, so items turned on by the reach pass stay on.
			if(list1 != null && list1.size() > 0)
				if(mainFrame.selectedItems != null && mainFrame.selectedItems.size() >= 1)
				{
					for(int k = 0; k < mainFrame.selectedItems.size(); k++)
					{
						String s1 = (String)mainFrame.selectedItems.get(k);
						BasinElement2 basinelement1 = mainFrame.getProject().getBasinModel().getElement(s1);
						if(basinelement1 != null && basinelement1.getElementType().equals(ElementType.SUBBASIN))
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
