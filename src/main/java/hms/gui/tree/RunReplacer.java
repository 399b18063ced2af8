/*
 * Renames a run in the run tree. It removes the nodes under the old and the new name and inserts a
 * fresh Run node at the new name's sorted place. The new node gets three children labelled from
 * the PE2_Ratio, PE2_Start and PE2_Save messages, in that order. A selection held by either
 * removed node moves to the new run node, which is also scrolled into view, but both happen only
 * while viewMode is 1.
 */
package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelEntry;

import javax.swing.tree.TreePath;

/**
 * Replaces a run tree node and preserves selection state.
 */
final class RunReplacer implements Runnable {

	RunReplacer(ModelTreePane owner, String oldName, String newName) {
		this.owner = owner;
		this.oldName = oldName;
		this.newName = newName;
	}

	public void run() {
		EditableTreeModel model = (EditableTreeModel) owner.runTree.getModel();
		// This works on runTree and ProjectTreeNode, not on the third tree the inserters use.
		ProjectTreeNode runsNode = owner.findRunRootNode(Messages.getMessage("PE2_Runs"));
		boolean isSelected = false;
		ProjectTreeNode oldNode = owner.findRunNode(oldName);
		if (oldNode != null) {
			// The path is built before removal, since the selection check needs the node's place
			// under the root.
			TreePath path = new TreePath(model.getPathToRoot(oldNode));
			if (owner.runTree.isPathSelected(path)) isSelected = true;
			model.removeNodeFromParent(oldNode);
		}
		// Any node already named newName is removed too, so the run folder ends up with a single
		// node of that name. Its selection counts toward isSelected.
		ProjectTreeNode newNode = owner.findRunNode(newName);
		if (newNode != null) {
			TreePath path = new TreePath(model.getPathToRoot(newNode));
			if (owner.runTree.isPathSelected(path)) isSelected = true;
			model.removeNodeFromParent(newNode);
		}
		int childCount = runsNode.getChildCount();
		// The end is the default position. With runs Alpha and Delta and the new name Beta, an
		// alphabetical comparator gives index 1.
		int index = childCount;
		for (int i = 0; i < childCount; i++) {
			ProjectTreeNode child = (ProjectTreeNode) runsNode.getChildAt(i);
			SettingsHolder holder = (SettingsHolder) child.getUserObject();
			if (ModelSettings.nameComparator().compare(newName, holder.getSettings().getName()) < 0) {
				index = i;
				break;
			}
		}
		// Create run/ratio/start/save nodes.
		ModelEntry entry = new ModelEntry();
		entry.setName(newName);
		SettingsHolder set = null;
		set = new SettingsHolder(ElementType.Run, entry);
		ProjectTreeNode node = new ProjectTreeNode(set);
		// The run node is attached first so its children can be added beneath it. Each child is
		// placed at node.getChildCount(), which appends and keeps the ratio, start, save order.
		model.insertNodeInto(node, runsNode, index);
		entry = new ModelEntry();
		entry.setName(Messages.getMessage("PE2_Ratio"));
		model.insertNodeInto(new ProjectTreeNode(new SettingsHolder(ElementType.Ratio, entry)), node, node
				.getChildCount());
		entry = new ModelEntry();
		entry.setName(Messages.getMessage("PE2_Start"));
		model.insertNodeInto(new ProjectTreeNode(new SettingsHolder(ElementType.StartState, entry)), node, node
				.getChildCount());
		entry = new ModelEntry();
		entry.setName(Messages.getMessage("PE2_Save"));
		model.insertNodeInto(new ProjectTreeNode(new SettingsHolder(ElementType.SaveState, entry)), node, node
				.getChildCount());
		// In any other view mode, neither the selection nor the scroll position is set on the new
		// run node.
		if (owner.viewMode == 1) {
			TreePath path = new TreePath(model.getPathToRoot(node));
			if (isSelected) owner.runTree.setSelectionPath(path);
			owner.runTree.scrollPathToVisible(path);
		}
	}

	/**
	 * oldName picks the node to drop. newName names the replacement and sets its sort position.
	 */
	private final String oldName, newName;
	final ModelTreePane owner;
}
