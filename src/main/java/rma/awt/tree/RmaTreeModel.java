package rma.awt.tree;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree model that leaves alone the nodes that can't be edited when an edit is stored.
 */
public class RmaTreeModel extends DefaultTreeModel
{
	public RmaTreeModel(TreeNode root)
	{
		super(root);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue)
	{
		Object node = path.getLastPathComponent();
		if(node instanceof RmaMutableTreeNode && !((RmaMutableTreeNode)node).isEditable())
			return;
		super.valueForPathChanged(path, newValue);
	}
}
