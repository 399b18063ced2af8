/*
 * Renames a depth-area analysis in the third tree. It removes the nodes for both the old and the
 * new name, then inserts one fresh leaf at the new name's sorted place. A selection on either
 * removed node carries over to the new leaf, and the leaf is scrolled into view, but both happen
 * only while viewMode is 2.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelEntry;

import javax.swing.tree.TreePath;

/**
 * Handles the renaming of depth-area analyses such that selection state is preserved.
 */
final class DepthAreaReplacer implements Runnable {

	DepthAreaReplacer(ModelTreePane owner, String oldName, String newName) {
		this.owner = owner;
		this.oldName = oldName;
		this.newName = newName;
	}

	public void run() {
		CalibrationTreeModel model = (CalibrationTreeModel) owner.thirdTree.getModel();
		ProjectTreeNode depthAreasNode = owner.findAnalysesNode(Messages.getMessage("PE3_DepthArea"));
		boolean isSelected = false;
		// The tree path is built before removal, since the selection check needs the node's place
		// under the root.
		ProjectTreeNode oldNode = owner.findDepthAreaNode(oldName);
		if (oldNode != null) {
			TreePath path = new TreePath(model.getPathToRoot(oldNode));
			if (owner.thirdTree.isPathSelected(path)) isSelected = true;
			model.removeNodeFromParent(oldNode);
		}
		// Any node already carrying the new name is removed too, so only one leaf of that name
		// remains. Its selection counts the same as the old node's.
		ProjectTreeNode newNode = owner.findDepthAreaNode(newName);
		if (newNode != null) {
			TreePath path = new TreePath(model.getPathToRoot(newNode));
			if (owner.thirdTree.isPathSelected(path)) isSelected = true;
			model.removeNodeFromParent(newNode);
		}
		int childCount = depthAreasNode.getChildCount();
		// The sorted position is found after both removals, so the removed nodes cannot shift it.
		// It falls back to the end of the folder.
		int index = childCount;
		for (int i = 0; i < childCount; i++) {
			ProjectTreeNode child = (ProjectTreeNode) depthAreasNode.getChildAt(i);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();
			if (ModelSettings.nameComparator().compare(newName, holder.getSettings().getName()) < 0) {
				index = i;
				break;
			}
		}
		ModelEntry entry = new ModelEntry();
		entry.setName(newName);
		SettingsHolder set = null;
		set = new SettingsHolder(ElementType.DepthAreaAnalysis, entry);
		ProjectTreeNode node = new ProjectTreeNode(set);
		model.insertNodeInto(node, depthAreasNode, index);

		if (owner.viewMode == 2) {
			TreePath path = new TreePath(model.getPathToRoot(node));
			if (isSelected) owner.thirdTree.setSelectionPath(path);
			owner.thirdTree.scrollPathToVisible(path);
		}
	}

	private final String oldName, newName;
	final ModelTreePane owner;
}
