/*
 * Adds a meteorology subbasin node for one label under the named group of the basin tree. The node
 * gets one child per active category: a precipitation node for inverse-distance-squared or
 * weighted-gage storms, an evapotranspiration node for monthly-average or Priestley-Taylor, and a
 * snowmelt node for temperature index. The subbasin node joins the tree only when at least one
 * such child was made and no sibling subbasin already has the label. It goes in sorted order among
 * its subbasin siblings.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;
import hms.model.precip.ElementKind;
import hms.model.precip.SnowmeltMethod;
import hms.model.precip.StormType;

import java.util.Collections;
import java.util.Vector;

final class AddCategoryNodesTask implements Runnable {
	final ModelTreePane controller;
	private final String groupName;
	private final String label;
	private final StormType sourceType;
	private final ElementKind etType;
	private final SnowmeltMethod indexType;

	AddCategoryNodesTask(ModelTreePane treePane, String set, String name, StormType newST,
			ElementKind newET, SnowmeltMethod newSM) {
		controller = treePane;
		groupName = set;
		label = name;
		sourceType = newST;
		etType = newET;
		indexType = newSM;
	}
	
	@Override
	public void run() {
		// The group node found here is the parent for the sorted insertion below.
		ProjectTreeNode cNode = controller.findMetNode(groupName);

		EditableTreeModel2 adapter = (EditableTreeModel2)controller.basinTree.getModel();
		ModelEntry road = new ModelEntry();
		// Each flag records whether its category applies. The flags are read twice: once to build
		// the category child and once to decide whether the subbasin node is inserted at all.
		boolean dist = false, et = false, snow = false;
		
        road.setName(label);
		// Category children are attached to this node before it has a parent, so the finished node
		// enters the tree in a single insertion.
		ProjectTreeNode subNode = new ProjectTreeNode(new SettingsHolder(
		        ElementType.MeteorologySubbasin, road));
		
		if (sourceType.equals(StormType.inverseDistanceSquared))
			dist = true;
		else if (sourceType.equals(StormType.weightedGages))
			dist = true;
		
		if (etType.equals(ElementKind.monthlyAverage))
			et = true;
		else if (etType.equals(ElementKind.priestleyTaylor))
			et = true;
		
		if (indexType.equals(SnowmeltMethod.tempIndex))
			snow = true;
		
		// Only the two distance-based storm types get a precipitation child; any other storm type
		// leaves this branch skipped.
		if (dist) {
	        road = new ModelEntry();
	        
			if (sourceType.equals(StormType.inverseDistanceSquared))
				road.setName(Messages.getMessage("Inverse_Name"));
			else if (sourceType.equals(StormType.weightedGages))
				road.setName(Messages.getMessage("Gages_Name"));
			
	        ProjectTreeNode dNode = new ProjectTreeNode(new SettingsHolder(
	                ElementType.PrecipitationSubbasin, road));

			if (dNode != null)
				adapter.insertNodeInto(dNode, subNode, subNode.getChildCount());
		}
		
		if (et) {
	        road = new ModelEntry();
	        
			if (etType.equals(ElementKind.monthlyAverage))
				road.setName(Messages.getMessage("MonthlyET_Name"));
			else if (etType.equals(ElementKind.priestleyTaylor))
				road.setName(Messages.getMessage("PriestTaylorET_Name"));
			
	        ProjectTreeNode gNode = new ProjectTreeNode(new SettingsHolder(
	                ElementType.EvapotranspirationSubbasin, road));

			if (gNode != null)
				adapter.insertNodeInto(gNode, subNode, subNode.getChildCount());
		}
		
		if (snow) {
	        road = new ModelEntry();
	        
			if (indexType.equals(SnowmeltMethod.tempIndex))
				road.setName(Messages.getMessage("TempIndex_Name"));
			
	        ProjectTreeNode cNode2 = new ProjectTreeNode(new SettingsHolder(
	                ElementType.SnowmeltSubbasin, road));

			if (cNode2 != null)
				adapter.insertNodeInto(cNode2, subNode, subNode.getChildCount());
		}
		// Insert in alpha place
		if (dist || et || snow) {
			// Collects the names of existing subbasin siblings and remembers where the other
			// children end, so the new node lands after them.
			int count = cNode.getChildCount();
			Vector<String> list = new Vector<String>();
			int index = -1;
			
			// index ends as the position of the last non-subbasin child, or -1 when every child is
			// a subbasin, so index+1 is where the sorted subbasins start.
			for (int i = 0; i < count; i++) {
				SettingsHolder uo = (SettingsHolder)((ProjectTreeNode)cNode.getChildAt(i)).getUserObject();
				
				if (uo.getContext().matches(ElementType.MeteorologySubbasin))
					list.add(uo.getSettings().getName());
				else
					index = i;
			}
			
			// A label already present is never inserted, so a duplicate call leaves the tree
			// unchanged and the built subnode is dropped.
			if (!list.contains(label)) {
				list.add(label);
				
				Collections.sort(list, ModelSettings.getComparator());
				
				for (int i = 0; i < list.size(); i++) {
					String name = list.get(i);
				
					// Position in the sorted list plus the offset gives the tree index. Example:
					// children [Other, Sub1, Sub3] give index 0 and list [Sub1, Sub3]; adding Sub2
					// sorts to [Sub1, Sub2, Sub3], matches at i=1, and inserts at 0+1+1=2.
					if (ModelSettings.getComparator().compare(name, label) == 0) {
						adapter.insertNodeInto(subNode, cNode, index+i+1);
						break;
					}
				}
			}
		}	
	}
}
