package hms.gui.tree;

import hec.heclib.util.HecTime;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.data.SeriesCategory;
import hms.model.data.TimeWindow;

import javax.swing.tree.TreePath;

/**
 * Removes the time-window child of a series node, the twin of InsertSeriesNodeTask. Nothing
 * changes when the series node or the window is not listed.
 */
final class RemoveTimeWindowNode implements Runnable {
	final ModelTreePane controller;
	private final String seriesName;
	private final SeriesCategory dataType;
	private final HecTime startTime;
	private final HecTime endTime;

	RemoveTimeWindowNode(ModelTreePane treePane, String label, SeriesCategory dataType, HecTime start, HecTime end) {
		controller = treePane;
		seriesName = label;
		this.dataType = dataType;
		startTime = start;
		endTime = end;
	}

	@Override
	public void run() {
		ProjectTreeNode cNode = controller.findDataTypeNode(seriesName, dataType);
		if (cNode == null)
			return;
		String text = TimeWindow.toLabel(startTime, endTime);
		for (int i = 0; i < cNode.getChildCount(); i++) {
			ProjectTreeNode child = (ProjectTreeNode) cNode.getChildAt(i);
			SettingsHolder uo = (SettingsHolder) child.getUserObject();
			if (ModelSettings.getComparator().compare(text, uo.getSettings().getName()) == 0) {
				// As RemoveNodeTask: its open tabs, whose apply would add it back, close and its gage is chosen.
				TreePath path = new TreePath(child.getPath());
				boolean selected = controller.basinTree.isPathSelected(path);
				((EditableTreeModel2) controller.basinTree.getModel()).removeNodeFromParent(child);
				if (selected) {
					if (controller.viewMode == 0)
						controller.resetAll();
					controller.basinTree.setSelectionPath(path.getParentPath());
				}
				return;
			}
		}
	}
}
