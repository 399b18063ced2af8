/*
 * Removes the trial node whose name compares equal to the given one from the third tree's trials
 * folder. It also removes the folder itself when the folder held one child. Loading is flagged
 * around the node removal, and the owner is reset while viewMode is 3.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;

/** Removal routine for optimization trial tree items. */
final class OptTrialRemover implements Runnable {

	OptTrialRemover(ModelTreePane owner, String name) {
		this.owner = owner;
		this.trialName = name;
	}

	public void run() {
		CalibrationTreeModel model = (CalibrationTreeModel) owner.thirdTree.getModel();
		ProjectTreeNode trialsNode = owner.findSimulationRootNode(Messages.getMessage("PE3_OptTrial"));
		if (trialsNode != null) {
			int childCount = trialsNode.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ProjectTreeNode child = (ProjectTreeNode) trialsNode.getChildAt(i);
				SettingsHolder holder = (SettingsHolder) child.getUserObject();
				// Only the first matching child is removed. The break also stops the loop from
				// reading past a list that has just shrunk.
				if (ModelSettings.nameComparator().compare(trialName, holder.getSettings().getName()) == 0) {
					owner.setLoading(true);
					model.removeNodeFromParent(child);
					owner.setLoading(false);
					break;
				}
			}
			// childCount was read before the removal, so 1 means the folder held a single child.
			if (childCount == 1) model.removeNodeFromParent(trialsNode);
			if (owner.viewMode == 3) owner.resetAll();
		}
	}

	private final String trialName;
	final ModelTreePane owner;

}
