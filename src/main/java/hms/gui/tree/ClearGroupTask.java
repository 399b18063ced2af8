/*
 * Empties one child of an optimization-trial group in the calibration tree. The child is found by
 * comparator match on its name, and all of its children are removed while the child itself stays.
 */
package hms.gui.tree;

import hms.SettingsHolder;
import hms.model.data.ModelSettings;

final class ClearGroupTask implements Runnable {
	final ModelTreePane controller;
	private final String groupName;
	private final String childName;

	ClearGroupTask(ModelTreePane treePane, String groupName, String selectedChild) {
		controller = treePane;
		childName = selectedChild;
		this.groupName = groupName;
	}
	
	@Override
	public void run() {
		CalibrationTreeModel treeAdapter = (CalibrationTreeModel) controller.thirdTree
				.getModel();
		ProjectTreeNode parent = controller.findOptTrialChild(groupName);
		// findOptTrialChild's result is used without a null check, so the group is expected to
		// exist.
		int count = parent.getChildCount();
		ProjectTreeNode child = null;
		
		for (int i = 0; i < count; i++) {
			child = (ProjectTreeNode) parent.getChildAt(i);
			SettingsHolder uo = (SettingsHolder) child.getUserObject();
			
			if (ModelSettings.getComparator().compare(
					childName, uo.getSettings().getName()) == 0) {
				break;
			}
			// Reset on each miss so child is null after the loop unless a name matched.
			child = null;
		}
		
		if (child != null) {
			count = child.getChildCount();
			
			// count is read before removal starts; removing the first child that many times
			// empties the node even though getChildCount shrinks each pass.
			for (int i = 0; i < count; i++) {
				treeAdapter.removeNodeFromParent((ProjectTreeNode) child
						.getFirstChild());
			}
		}
	}
}
