/*
 * Adds a time-window node under the gage node for a series of a given category. The node is
 * labelled from a start and end time, and children are kept in sorted label order. A window whose
 * label already exists is not added again, and nothing happens when the gage node cannot be found.
 */
package hms.gui.tree;

import hec.heclib.util.HecTime;
import hms.ElementType;
import hms.SettingsHolder;
import hms.model.optimization.ModelEntry;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.model.data.TimeWindow;

final class InsertSeriesNodeTask implements Runnable {
	final ModelTreePane controller;
	private final String seriesName;
	private final SeriesCategory dataType;
	private final HecTime startTime;
	private final HecTime endTime;

	InsertSeriesNodeTask(ModelTreePane treePane, String label,
			SeriesCategory dataType, HecTime start, HecTime end) {
		controller = treePane;
		seriesName = label;
		this.dataType = dataType;
		startTime = start;
		endTime = end;
	}
	
	@Override
	public void run() {
	    ProjectTreeNode cNode = controller.findDataTypeNode(seriesName, dataType);
		if (cNode != null) {
			// The label is both the node's name and the sort key, so two windows with equal labels
			// count as duplicates.
			String text = TimeWindow.toLabel(startTime, endTime);
			int index = cNode.getChildCount();
			int count = cNode.getChildCount();
            
			// Sorted insertion point; -1 when the window is already listed
			for (int i = 0; i < count; i++) {
				SettingsHolder uo = (SettingsHolder)((ProjectTreeNode)cNode.getChildAt(i)).getUserObject();
			    int dif = ModelSettings.getComparator().compare(
						text, uo.getSettings().getName());
				
				if (dif == 0) {
					index = -1;
					break;
				} else if (dif < 0) {
					// Example: existing [w1, w3] with new w2 gives index 1; with w3 the index
					// becomes -1 and nothing is inserted.
					index = i;
					break;
				}
			}
			
			if (index >= 0) {
				ModelEntry ent = new ModelEntry();
				ent.setName(text);
				ProjectTreeNode newNode = new ProjectTreeNode(
						new SettingsHolder(ElementType.TimeWindow, ent));

				((EditableTreeModel2)controller.basinTree.getModel()).insertNodeInto(newNode, cNode, index);
			}
		}
	}
}
