/*
 * Adds an optimization trial node to the third tree in name order. When the model's trial list has
 * exactly one entry, it first adds the trials folder under the root. The list must already contain
 * the new trial when run is called, and the folder is then found again by its label for the sorted
 * insert.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.ElementType;
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelEntry;

/** Inserts a new optimization trial node at its sorted position, creating the trials folder when needed. */
final class OptTrialInserter implements Runnable {

	OptTrialInserter(ModelTreePane owner, String name) {
		this.owner = owner;
		this.trialName = name;
	}

	public void run() {
		CalibrationTreeModel model = (CalibrationTreeModel) owner.thirdTree.getModel();
		ProjectTreeNode rootNode = (ProjectTreeNode) model.getRoot();
		// A size of 1 is taken to mean this is the first trial. With more trials, the folder is
		// expected to exist, and the lookup below is used without a null check.
		if (owner.model.getDataFiles().getTrials().size() == 1) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE3_OptTrial"));
			SettingsHolder set = new SettingsHolder(ElementType.AtiColdrateFunctions, entry);
			model.insertNodeInto(new ProjectTreeNode(set), rootNode, owner.getRunsNodeIndex(entry
					.getName()));
		}
		ProjectTreeNode trialsNode = owner.findSimulationRootNode(Messages.getMessage("PE3_OptTrial"));
		int childCount = trialsNode.getChildCount();
		// The end is the default position. The loop stops at the first child whose name sorts
		// after the trial's, so equal names go after existing ones.
		int index = childCount;
		for (int i = 0; i < childCount; i++) {
			ProjectTreeNode child = (ProjectTreeNode) trialsNode.getChildAt(i);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();
			if (ModelSettings.nameComparator().compare(trialName, holder.getSettings().getName()) < 0) {
				index = i;
				break;
			}
		}
		ModelEntry entry = new ModelEntry();
		entry.setName(trialName);
		SettingsHolder set = new SettingsHolder(ElementType.OptimizationTrial, entry);
		model.insertNodeInto(new ProjectTreeNode(set), trialsNode, index);
	}

	private final String trialName;
	final ModelTreePane owner;
}
