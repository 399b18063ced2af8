/*
 * Adds a gage node for a named data series under its category folder in the time-series branch of
 * the basin tree. The time-series top-level node and the category folder are created when missing,
 * each placed at an index the controller supplies. The gage node gets time-window children from
 * the cached series. When it has none and the tree is not loading, a fill task is scheduled.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.util.AppShutdown;
import hms.tasks.FillTimeWindowTask;
import hms.model.optimization.ModelEntry;
import hms.model.data.DataCache;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;

final class AddDataSeriesTask implements Runnable {
	final ModelTreePane controller;
	private final SeriesCategory dataType;
	private final String seriesName;

	AddDataSeriesTask(ModelTreePane treePane, SeriesCategory newType, String label) {
		controller = treePane;
		dataType = newType;
		seriesName = label;
	}
	
	@Override
	public void run() {
		EditableTreeModel2 adapter = (EditableTreeModel2)controller.basinTree.getModel();
		ProjectTreeNode cNode = null;
		
		ProjectTreeNode tsNode = controller.findTopLevelNode(Messages.getMessage("PE1_TS"));
		// noTs is set only when the whole tree was empty, which makes the new time-series node the
		// first row; it is expanded at the end.
		boolean noTs = false;
		
		if (tsNode == null) {
			ProjectTreeNode rNode = (ProjectTreeNode) adapter.getRoot();
			
			if (rNode.getChildCount() == 0)
				noTs = true;
			
	        ModelEntry road = new ModelEntry();
	        road.setName(Messages.getMessage("PE1_TS"));
	        
			// basinIndexOf supplies the sorted position among top-level nodes for the new
			// time-series node.
			adapter.insertNodeInto(
			        new ProjectTreeNode(new SettingsHolder(ElementType.TimeSeries, road)), 
			        rNode, controller.basinIndexOf(road.getName()));
		}
	        
		// The lookup is repeated so tsNode refers to the node now in the tree, whether it was
		// found or just created.
		tsNode = controller.findTopLevelNode(Messages.getMessage("PE1_TS"));

		// Each series category maps to one folder name; a category outside these seven leaves
		// cNode null.
		if (dataType.equals(SeriesCategory.FLOW)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Discharge"));
		} else if (dataType.equals(SeriesCategory.PRECIPITATION)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Precip"));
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
		
		// The folder is created with the element type matching the category; SNOW_WATER_EQUIVALENT
		// uses Reserved5.
		if (cNode == null) {
	        ModelEntry road = new ModelEntry();
            
			if (dataType.equals(SeriesCategory.FLOW)) {
			    road.setName(Messages.getMessage("PE1_Discharge"));
                cNode = new ProjectTreeNode(new SettingsHolder(ElementType.DischargeGages, road));
			} else if (dataType.equals(SeriesCategory.PRECIPITATION)) {
	            road.setName(Messages.getMessage("PE1_Precip"));
                cNode = new ProjectTreeNode(new SettingsHolder(ElementType.PrecipitationGages, road));
			} else if (dataType.equals(SeriesCategory.TEMPERATURE)) {
	            road.setName(Messages.getMessage("PE1_Temp"));
                cNode = new ProjectTreeNode(new SettingsHolder(ElementType.TemperatureGages, road));
	        } else if (dataType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
                road.setName(Messages.getMessage("PE1_Swe"));
                cNode = new ProjectTreeNode(new SettingsHolder(ElementType.Reserved5, road));
			} else if (dataType.equals(SeriesCategory.SOLAR_RADIATION)) {
                road.setName(Messages.getMessage("PE1_Solar"));
                cNode = new ProjectTreeNode(new SettingsHolder(ElementType.SolarRadiationGages, road));
            } else if (dataType.equals(SeriesCategory.CROP_COEFFICIENT)) {
	            road.setName(Messages.getMessage("PE1_Crop"));
                cNode = new ProjectTreeNode(new SettingsHolder(ElementType.CropCoefficientGages, road));
	        } else if (dataType.equals(SeriesCategory.STAGE)) {
	            road.setName(Messages.getMessage("PE1_Stage"));
                cNode = new ProjectTreeNode(new SettingsHolder(ElementType.StageGages, road));
	        }
			
            // getPe1SeriesIndex gives the folder's position among the time-series folders.
            adapter.insertNodeInto(cNode, tsNode, controller.getPe1SeriesIndex(road.getName()));
		}
		
		// Reached only when the folder was not made above; it looks the folder up again by its
		// name.
		if (cNode == null) {

			if (dataType.equals(SeriesCategory.FLOW))
				cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Discharge"));
			else if (dataType.equals(SeriesCategory.PRECIPITATION))
				cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Precip"));
			else if (dataType.equals(SeriesCategory.TEMPERATURE))
				cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Temp"));
			else if (dataType.equals(SeriesCategory.SOLAR_RADIATION))
				cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Solar"));
			else if (dataType.equals(SeriesCategory.CROP_COEFFICIENT))
				cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Crop"));
			else if (dataType.equals(SeriesCategory.STAGE))
				cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Stage"));
			else if (dataType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT))
                cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Swe"));
		}
		
		// Starts at the end so a name that sorts last is appended. An exact match inserts at that position.
		int index = cNode.getChildCount();
		int count = cNode.getChildCount();
		
		// Stops at the first child whose name compares equal to or after seriesName. Example:
		// children [A, C] with B gives index 1; with D the loop ends without a match, and index
		// stays 2 so D is appended.
		for (int i = 0; i < count; i++) {
			SettingsHolder uo = (SettingsHolder)((ProjectTreeNode)cNode.getChildAt(i)).getUserObject();
		    int dif = ModelSettings.getComparator().compare(
		            seriesName, uo.getSettings().getName());
			
			if (dif == 0) {
				index = i;
				break;
			} else if (dif < 0) {
				index = i;
				break;
			}
		}

		ModelEntry ent = new ModelEntry();
		ent.setName(seriesName);
		// Every series node is typed Gage, whatever its category.
		SettingsHolder uo = new SettingsHolder(ElementType.Gage, ent);
		ProjectTreeNode newNode = new ProjectTreeNode(uo);
		
		// Time-window children are added before insertion, so they arrive with the node in one
		// model event.
		controller.addTimeWindowChildren(DataCache.getTimeSeries(seriesName, dataType), newNode);
		adapter.insertNodeInto(newNode, cNode, index);

		// An empty gage gets a fill job with fixed start and end values, run through
		// AppShutdown.execute. While the tree is loading no job is started.
		if (newNode.getChildCount() < 1 && !controller.isLoading()) {
			FillTimeWindowTask job = new FillTimeWindowTask(seriesName, dataType);
			job.setStart("01 jan 2000", "00:00");
			job.setEnd("01 jan 2000", "24:00");
			AppShutdown.execute(job);
		}
		
		// Row 0 is the time-series node that was just created in an otherwise empty tree.
		if (noTs)
			controller.basinTree.expandRow(0);
	}
}
