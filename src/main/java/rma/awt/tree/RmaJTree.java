package rma.awt.tree;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree in which only editable RmaMutableTreeNodes (and other nodes) can be edited, and a branch
 * can be opened or closed with everything below it.
 */
public class RmaJTree extends JTree
{
	public RmaJTree(TreeModel model)
	{
		super(model);
	}

	@Override
	public boolean isPathEditable(TreePath path)
	{
		Object node = path.getLastPathComponent();
		if(node instanceof RmaMutableTreeNode && !((RmaMutableTreeNode)node).isEditable())
			return false;
		return super.isPathEditable(path);
	}

	/** Expands (or collapses) the path and every path below it. */
	public void expandAll(TreePath parent, boolean expand)
	{
		TreeNode node = (TreeNode)parent.getLastPathComponent();
		for(Enumeration e = node.children(); e.hasMoreElements();)
			expandAll(parent.pathByAddingChild(e.nextElement()), expand);
		if(expand)
			expandPath(parent);
		else
			collapsePath(parent);
	}
}
