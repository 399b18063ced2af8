/*
 * Adds an elevation-band node named by a series under the temperature-index child of one subbasin
 * node. The subbasin node is found by the basin element's name within the group. The band is added
 * only when that node exists, it has a temperature-index child, and the basin element reports a
 * snowmelt element for the group. Bands are kept in sorted name order.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;
import hms.model.precip.BasinModel;

final class AddTempIndexTask implements Runnable {
	final ModelTreePane controller;
	private final BasinModel element;
	private final String groupName;
	private final String seriesName;

	AddTempIndexTask(ModelTreePane controller, BasinModel e, String groupName, String label) {
		this.controller = controller;
		element = e;
		this.groupName = groupName;
		seriesName = label;
	}
	
	@Override
	public void run() {
		String subName = element.getName();
		ProjectTreeNode cNode = controller.findChildByName(subName, groupName);
		EditableTreeModel2 adapter = (EditableTreeModel2)controller.basinTree.getModel();
		
		if (cNode != null) {
			int count = cNode.getChildCount();
			ProjectTreeNode iNode = null;
			
			for (int i = 0; i < count; i++) {
				ProjectTreeNode child = (ProjectTreeNode) cNode.getChildAt(i);
				SettingsHolder uo = (SettingsHolder)child.getUserObject();
				
				// The temperature-index child is matched by plain string comparison with its
				// message name, not by the model comparator.
				if (uo.getSettings().getName().compareTo(Messages.getMessage("TempIndex_Name")) == 0) {
					iNode = child;
					break;
				}
			}
			
			// The model check keeps bands out of the tree when the subbasin has no snowmelt
			// element, even if the node exists.
			if (iNode != null && element.getSubbasin(groupName) != null && element.getSubbasin(groupName).getSnowmeltElement() != null) {
				count = iNode.getChildCount();
				int index = count;
				
				for (int i = 0; i < count; i++) {
			        SettingsHolder uo = (SettingsHolder)((ProjectTreeNode)iNode.getChildAt(i)).getUserObject();
					
				    int dif = ModelSettings.getComparator().compare(
				    		seriesName, uo.getSettings().getName());
					
					// Only a strictly later name stops the scan, so a name equal to an existing
					// band is placed after it. Example: bands [B1, B3] with B2 give index 1.
					if (dif < 0) {
						index = i;
						break;
					}
				}
				
				ModelEntry ent = new ModelEntry(seriesName, null, null);
				SettingsHolder uo = new SettingsHolder(ElementType.SnowmeltElevationBand, ent);
				ProjectTreeNode newNode = new ProjectTreeNode(uo, false);

				adapter.insertNodeInto(newNode, iNode, index);
			}
		}
	}
}
