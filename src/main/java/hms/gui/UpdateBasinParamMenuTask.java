/*
 * Enables each of six routing-related items only when usesRouteMethod reports that the selected
 * elements use that item's routing method. Every item is cleared first, and all stay off without a
 * project, a basin model or a map frame.
 */
package hms.gui;

import hms.model.basin.BasinModel;
import hms.model.basin.RouteType;

final class UpdateBasinParamMenuTask
	implements Runnable
{
	final MainFrame mainFrame;

	 UpdateBasinParamMenuTask(MainFrame mainframe)
	{
		mainFrame = mainframe;
	}

	public void run()
	{
		mainFrame.deleteItem3.setEnabled(false);
		mainFrame.lagRoutingItem.setEnabled(false);
		mainFrame.closeAllItem2.setEnabled(false);
		mainFrame.muskCungeItem.setEnabled(false);
		mainFrame.diversionItem.setEnabled(false);
		mainFrame.aboutMenuItem.setEnabled(false);
		if(mainFrame.getProject() != null)
		{
			BasinModel basinmodel = mainFrame.getProject().getBasinModel();
			if(basinmodel != null && mainFrame.hasMapFrame())
			{
				// The six checks are independent, so a selection mixing routing methods enables
				// several items at once. For example, lag and Muskingum reaches enable both
				// lagRoutingItem and diversionItem.
				if(basinmodel.usesRouteMethod(mainFrame.selectedItems, RouteType.KINEMATIC_WAVE))
					mainFrame.deleteItem3.setEnabled(true);
				if(basinmodel.usesRouteMethod(mainFrame.selectedItems, RouteType.LAG))
					mainFrame.lagRoutingItem.setEnabled(true);
				if(basinmodel.usesRouteMethod(mainFrame.selectedItems, RouteType.MODIFIED_PULS))
					mainFrame.closeAllItem2.setEnabled(true);
				if(basinmodel.usesRouteMethod(mainFrame.selectedItems, RouteType.MUSKINGUM_CUNGE))
					mainFrame.muskCungeItem.setEnabled(true);
				if(basinmodel.usesRouteMethod(mainFrame.selectedItems, RouteType.MUSKINGUM))
					mainFrame.diversionItem.setEnabled(true);
				if(basinmodel.usesRouteMethod(mainFrame.selectedItems, RouteType.STRADDLE_STAGGER))
					mainFrame.aboutMenuItem.setEnabled(true);
			}
		}
	}
}
