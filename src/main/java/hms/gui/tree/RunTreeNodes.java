package hms.gui.tree;

import hms.ElementType;
import hms.Messages;
import hms.SettingsHolder;
import hms.model.data.ModelSettings;
import hms.model.optimization.ModelEntry;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The node work the compute-tree tasks share: a top-level group made when its first item comes,
 * an item placed in name order, and an item removed together with the groups it leaves empty.
 */
final class RunTreeNodes
{
	private RunTreeNodes()
	{
	}

	/** The top-level group of the compute tree with this caption, made at its place when missing. */
	static ProjectTreeNode group(ModelTreePane owner, String caption)
	{
		ProjectTreeNode group = owner.findRunRootNode(caption);
		if (group == null) {
			DefaultTreeModel model = (DefaultTreeModel) owner.runTree.getModel();
			ModelEntry entry = new ModelEntry();
			entry.setName(caption);
			group = new ProjectTreeNode(new SettingsHolder(ElementType.AtiColdrateFunctions, entry));
			model.insertNodeInto(group, (ProjectTreeNode) model.getRoot(), owner.runIndexOf(caption));
		}
		return group;
	}

	/** Inserts a node for the named item under parent, before the first child that sorts after it. */
	static ProjectTreeNode insert(DefaultTreeModel model, ProjectTreeNode parent, ElementType type, String name)
	{
		int index = parent.getChildCount();
		for (int i = 0; i < parent.getChildCount(); i++) {
			SettingsHolder holder = (SettingsHolder) ((ProjectTreeNode) parent.getChildAt(i)).getUserObject();
			if (ModelSettings.nameComparator().compare(name, holder.getSettings().getName()) < 0) {
				index = i;
				break;
			}
		}
		ModelEntry entry = new ModelEntry();
		entry.setName(name);
		ProjectTreeNode node = new ProjectTreeNode(new SettingsHolder(type, entry));
		model.insertNodeInto(node, parent, index);
		return node;
	}

	/**
	 * Removes the node and every group above it that is left without children; the root stays. The
	 * open editors are closed when the compute tree is the one shown.
	 */
	static void remove(ModelTreePane owner, ProjectTreeNode node)
	{
		if (node == null)
			return;
		DefaultTreeModel model = (DefaultTreeModel) owner.runTree.getModel();
		TreeNode root = (TreeNode) model.getRoot();
		owner.setLoading(true);
		TreeNode parent = node.getParent();
		model.removeNodeFromParent(node);
		while (parent != null && parent != root && parent.getChildCount() == 0) {
			TreeNode above = parent.getParent();
			model.removeNodeFromParent((ProjectTreeNode) parent);
			parent = above;
		}
		owner.setLoading(false);
		if (owner.viewMode == 1)
			owner.resetAll();
	}

	/** Caption of the compute tree's runs group. */
	static String runs()
	{
		return Messages.getMessage("PE2_Runs");
	}

	/** Caption of the compute tree's trials group. */
	static String trials()
	{
		return Messages.getMessage("PE2_OptTrial");
	}
}
