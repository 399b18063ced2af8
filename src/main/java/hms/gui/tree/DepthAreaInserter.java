/*
 * Adds one depth-area analysis node to the third tree's model in name order, building the folders
 * above it when the registry holds exactly one depth-area entry. Control runs from the root to the
 * analyses folder, then the depth-area folder, then the new leaf. After any insert, each level is
 * looked up again through the owner's lookups, so those lookups must see the nodes just added. The
 * registry count is read before the tree changes, so it must already include the new analysis when
 * run is called.
 */
package hms.gui.tree;

import hms.Messages;
import hms.SettingsHolder;
import hms.ElementType;
import hms.model.data.ModelSettings;
import hms.model.optimization.DailyRegistry;
import hms.model.optimization.ElementKind;
import hms.model.optimization.ModelEntry;

/** Insertion policy for depth-area analyses under the analyses tree. */
final class DepthAreaInserter implements Runnable {

	DepthAreaInserter(ModelTreePane owner, String name) {
		this.owner = owner;
		this.areaName = name;
	}

	public void run() {
		CalibrationTreeModel model = (CalibrationTreeModel) owner.thirdTree.getModel();
		ProjectTreeNode rootNode = (ProjectTreeNode) model.getRoot();
		DailyRegistry registry = owner.model.getPairedDataStore();

		// The first depth-area analysis (the only kind the trees list) adds the analyses folder
		// under the root, so the lookup just below can find it.
		if (registry.countOf(ElementKind.DEPTH_AREA) == 1) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE3_Analyses"));
			SettingsHolder set = new SettingsHolder(ElementType.AtiColdrateFunctions, entry);
			model.insertNodeInto(new ProjectTreeNode(set), rootNode, owner.getRunsNodeIndex(entry
					.getName()));
		}
		ProjectTreeNode analysesNode = owner.findSimulationRootNode(Messages.getMessage("PE3_Analyses"));

		// The same count is checked again after the analyses folder is looked up, so the
		// depth-area folder can go under a node created just above. Any count other than 1 means
		// both folders are expected to exist already.
		if (registry.countOf(ElementKind.DEPTH_AREA) == 1) {
			ModelEntry entry = new ModelEntry();
			entry.setName(Messages.getMessage("PE3_DepthArea"));
			SettingsHolder set = new SettingsHolder(ElementType.DepthAreaAnalyses, entry);
			model.insertNodeInto(new ProjectTreeNode(set), analysesNode, owner.getDepthAreaNodeIndex(entry
					.getName()));
		}
		ProjectTreeNode depthAreaNode = owner.findAnalysesNode(Messages.getMessage("PE3_DepthArea"));
		int childCount = depthAreaNode.getChildCount();
		// The end is the default position, so an empty folder, or a name that sorts after every
		// child, appends. The loop stops at the first child the new name sorts before: with
		// children Alpha and Delta and the new name Beta, an alphabetical comparator gives index
		// 1.
		int index = childCount;
		for (int i = 0; i < childCount; i++) {
			ProjectTreeNode child = (ProjectTreeNode) depthAreaNode.getChildAt(i);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();
			if (ModelSettings.nameComparator().compare(areaName, holder.getSettings().getName()) < 0) {
				index = i;
				break;
			}
		}
		ModelEntry entry = new ModelEntry();
		entry.setName(areaName);
		SettingsHolder set = new SettingsHolder(ElementType.DepthAreaAnalysis, entry);
		model.insertNodeInto(new ProjectTreeNode(set), depthAreaNode, index);
	}

	private final String areaName;
	final ModelTreePane owner;
}
