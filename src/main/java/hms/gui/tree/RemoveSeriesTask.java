/*
 * Handles a series rename in the basin tree. The nodes for the old and new names are removed from
 * the gage's category folder, and a fresh node under the new name is inserted in sorted order with
 * time-window children taken from the gage. Selection is carried over: if either removed node was
 * selected, the new node is selected, in view mode 0 only.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.Gage;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;

import javax.swing.tree.TreePath;

final class RemoveSeriesTask implements Runnable {
	final ModelTreePane controller;
	private final Gage series;
	private final String seriesName;
	private final String otherName;

	RemoveSeriesTask(ModelTreePane treePane, Gage gageMod, String label, String newName) {
		controller = treePane;
		series = gageMod;
		seriesName = label;
		otherName = newName;
	}
	
	@Override
	public void run() {
		EditableTreeModel2 adapter = (EditableTreeModel2)controller.basinTree.getModel();

		ProjectTreeNode cNode = null;

		// The gage's own type picks the folder, so seriesName and otherName must both belong to
		// that category.
		SeriesCategory newType = series.getGageType();
		if (newType.equals(SeriesCategory.FLOW)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Discharge"));
		} else if (newType.equals(SeriesCategory.PRECIPITATION)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Precip"));
		} else if (newType.equals(SeriesCategory.TEMPERATURE)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Temp"));
		} else if (newType.equals(SeriesCategory.SOLAR_RADIATION)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Solar"));
		} else if (newType.equals(SeriesCategory.CROP_COEFFICIENT)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Crop"));
		} else if (newType.equals(SeriesCategory.STAGE)) {
			cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Stage"));
        } else if (newType.equals(SeriesCategory.SNOW_WATER_EQUIVALENT)) {
            cNode = controller.findTimeSeriesChild(Messages.getMessage("PE1_Swe"));
		}
		
		// Becomes true when either removed node was selected, so that the replacement can take
		// over the selection.
		boolean wasSel = false;
        ProjectTreeNode current = controller
                .findDataTypeNode(seriesName, newType);

        if (current != null) {
        	// Selection is read before removal, because the path no longer exists in the tree
        	// afterwards.
        	TreePath tp = new TreePath(adapter.getPathToRoot(current));
        	if (controller.basinTree.isPathSelected(tp))
        		wasSel = true;
    		adapter.removeNodeFromParent(current);
        }
		
        // A node already under the new name is removed too, so the rename never leaves two nodes
        // with one name.
        ProjectTreeNode oldTwin = controller
                .findDataTypeNode(otherName, newType);
		if (oldTwin != null) {
        	TreePath tp = new TreePath(adapter.getPathToRoot(oldTwin));
        	if (controller.basinTree.isPathSelected(tp))
        		wasSel = true;
    		adapter.removeNodeFromParent(oldTwin);
        }

		// The insertion point is computed after both removals, so the removed nodes do not shift
		// it.
		int count = cNode.getChildCount();
		int index = count;
		
		for (int i = 0; i < count; i++) {
			SettingsHolder uo = (SettingsHolder)((ProjectTreeNode)cNode.getChildAt(i)).getUserObject();
		    int dif = ModelSettings.getComparator().compare(
		    			otherName, uo.getSettings().getName());
			
			// Example: remaining [A, C] with otherName B gives index 1; a name sorting last keeps
			// index equal to count and is appended.
			if (dif < 0) {
				index = i;
				break;
			}
		}

		ModelEntry ent = new ModelEntry();
		ent.setName(otherName);
		SettingsHolder uo = new SettingsHolder(ElementType.Gage, ent);
		ProjectTreeNode newNode = new ProjectTreeNode(uo);
		
		controller.addTimeWindowChildren(series, newNode);

		adapter.insertNodeInto(newNode, cNode, index);
		// Only view mode 0 restores selection and scrolls; in other modes the node is inserted
		// without moving the view.
		if (controller.viewMode == 0) {
			TreePath tp = new TreePath(adapter.getPathToRoot(newNode));
	        if (wasSel) {
	        	controller.basinTree.setSelectionPath(tp);
	        }
			controller.basinTree.scrollPathToVisible(tp);
		}
	}
}
