package hms.gui.tree;

import javax.swing.tree.TreePath;

/**
 * Opens the editor of the node selected in the project tree, later on the event thread; a node
 * that fails to open gives the selection back to the previous node.
 */
final class TreeSelectionKeysListener extends PanelTreeSelectionListener
{
	TreeSelectionKeysListener(ModelTreePane owner)
	{
		super(owner);
	}

	Runnable task(ProjectTreeNode node, TreePath old)
	{
		return new NodeSelectTask(this, node, old);
	}
}
