package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelEntry;

/**
 * Inserts a newly created run at its sorted position, creating the runs folder
 * for the first run.
 */
final class RunInserter implements Runnable {

	RunInserter(ModelTreePane owner, String name) {
		this.owner = owner;
		this.runName = name;
	}

	public void run() {
		// Obtain model.
		CalibrationTreeModel model = (CalibrationTreeModel) owner.thirdTree.getModel();
		ProjectTreeNode rootNode = (ProjectTreeNode) model.getRoot();

		// Was the tree empty before? If so, force a root expansion.
		boolean isEmpty = false;
		// Emptiness is sampled before any insert, since the folder added below makes the root
		// non-empty.
		if (rootNode.getChildCount() == 0) isEmpty = true;

		// Create a "Runs" folder if this is the first run.
		if (owner.model.getDataStore().getRuns().size() == 1) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE3_Runs"));
			SettingsHolder set = new SettingsHolder(ElementType.AtiColdrateFunctions, entry);
			model.insertNodeInto(new ProjectTreeNode(set), rootNode, owner.getRunsNodeIndex(entry
					.getName()));
		}

		ProjectTreeNode runsNode = owner.findSimulationRootNode(Messages.getMessage("PE3_Runs"));
		int childCount = runsNode.getChildCount();
		int index = childCount;

		// Find the sorted insertion index.
		for (int i = 0; i < childCount; i++) {
			ProjectTreeNode child = (ProjectTreeNode) runsNode.getChildAt(i);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();
			// The first child sorting after runName gives the index, otherwise the run is
			// appended. Children "A","C" and run "B" give index 1.
			if (ModelSettings.nameComparator().compare(runName, holder.getSettings().getName()) < 0) {
				index = i;
				break;
			}
		}
		ModelEntry entry = new ModelEntry();
		entry.setName(runName);
		SettingsHolder set = new SettingsHolder(ElementType.Run, entry);
		model.insertNodeInto(new ProjectTreeNode(set), runsNode, index);
		// Expansion waits until the folder and run are inserted, so the newly filled root has
		// children to show.
		if (isEmpty) {
			owner.thirdTree.expandRow(0);
		}

		owner.ensureOutletEntry(runName);
	}

	private final String runName;
	final ModelTreePane owner;
}
