/*
 * Removes the gage node for a named series from its category folder in the basin tree. The folder
 * is removed too when it held one child before the removal. The time-series top-level node is then
 * removed once it has no folders left.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;

final class RemoveDataSeriesNodeTask implements Runnable {
	final ModelTreePane controller;
	private final SeriesCategory dataType;
	private final String seriesName;

	RemoveDataSeriesNodeTask(ModelTreePane treePane, SeriesCategory newType, String label) {
		controller = treePane;
		dataType = newType;
		seriesName = label;
	}
	
	@Override
	public void run() {
		EditableTreeModel2 adapter = (EditableTreeModel2)controller.basinTree.getModel();
		ProjectTreeNode cNode = null;
		
        // Each category maps to one folder; an unknown category leaves cNode null and the method
        // does nothing.
        if (dataType.equals(SeriesCategory.PRECIPITATION)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Precip"));
		} else if (dataType.equals(SeriesCategory.FLOW)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Discharge"));
		} else if (dataType.equals(SeriesCategory.TEMPERATURE)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Temp"));
		} else if (dataType.equals(SeriesCategory.SOLAR_RADIATION)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Solar"));
		} else if (dataType.equals(SeriesCategory.CROP_COEFFICIENT)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Crop"));
		} else if (dataType.equals(SeriesCategory.STAGE)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Stage"));
        } else if (dataType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
            cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Swe"));
        }
        
		if (cNode != null) {
			int count = cNode.getChildCount();
			
			for (int i = 0; i < count; i++) {
				ProjectTreeNode child = (ProjectTreeNode) cNode.getChildAt(i);
				SettingsHolder uo = (SettingsHolder)child.getUserObject();
				
				int dif = ModelSettings.getComparator().compare(
						seriesName, uo.getSettings().getName());
				
				if (dif == 0) {
					// The loading flag is raised only around the removal and lowered right after
					// it.
					controller.setLoading(true);
					adapter.removeNodeFromParent(child);
					controller.setLoading(false);
					break;
				}
			}
			
			// count is the size before removal, so a folder that had exactly one child is removed
			// whether or not that child matched seriesName.
			if (count == 1) {
				adapter.removeNodeFromParent(cNode);

				ProjectTreeNode tsNode = controller.findTopLevelNode(Messages.getMessage("PE1_TS"));

				// Only an empty time-series node is removed, so other category folders keep it
				// alive.
				if (tsNode.getChildCount() == 0) {
					adapter.removeNodeFromParent(tsNode);
				}
			}
		}
	}
}
