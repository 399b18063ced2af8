package hms.gui.tree;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

final class NodeSelectTask implements Runnable
{
	final TreeSelectionKeysListener owner;
	private final ProjectTreeNode node;
	private final TreePath path;
	
	NodeSelectTask(TreeSelectionKeysListener listener, ProjectTreeNode treeNode, TreePath treePath)
	{
		owner = listener;
		node = treeNode;
		path = treePath;
	}
	
	@Override
	public void run()
	{
		// Same as NodeExpandTask for the project tree: a node that fails to open queues
		// SelectPathTask2.
		if (!owner.owner.handleModelNode(node))
		{
			SwingUtilities.invokeLater(new SelectPathTask2(this, path));
		}
	}
}
