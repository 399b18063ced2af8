/*
 * Finds the named trial under the optimization-trial root node of the calibration tree and removes
 * all of that trial's children, keeping the trial node itself. When the root exists and view mode
 * is 3, the controller resets afterwards, even if no trial matched.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;

final class RemoveTrialChildrenTask implements Runnable {
	final ModelTreePane controller;
	private final String groupName;
	
	RemoveTrialChildrenTask(ModelTreePane treePane, String groupName) {
		controller = treePane;
		this.groupName = groupName;
	}
	
	@Override
	public void run() {
		// Remove the children of the named optimization trial node
		CalibrationTreeModel treeAdapter = (CalibrationTreeModel) controller.thirdTree
				.getModel();
		ProjectTreeNode cNode = controller
				.findSimulationRootNode(Messages.getMessage("PE3_OptTrial")); //$NON-NLS-1$
		if (cNode != null) {
			int count = cNode.getChildCount();
			ProjectTreeNode child = null;
			
			for (int i = 0; i < count; i++) {
				child = (ProjectTreeNode) cNode.getChildAt(i);
				SettingsHolder uo = (SettingsHolder) child.getUserObject();
				
				if (ModelSettings.getComparator().compare(
						groupName, uo.getSettings().getName()) == 0) {
					break;
				}
				// Reset on each miss so child stays null when no trial has groupName.
				child = null;
			}
			
			if (child != null) {
				count = child.getChildCount();
				
				// The first child is removed count times, with count read before the loop, because
				// each removal shifts the remaining children down.
				for (int i = 0; i < count; i++) {
					treeAdapter
							.removeNodeFromParent((ProjectTreeNode) child
									.getFirstChild());
				}
			}
			
			// The reset runs whenever the root node exists, whether or not a trial was emptied.
			if (controller.viewMode == 3)
				controller.resetAll();
		}			
	}
}
