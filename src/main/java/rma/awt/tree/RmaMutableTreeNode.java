package rma.awt.tree;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that knows its tree model and whether its text may be edited in the tree.
 */
public class RmaMutableTreeNode extends DefaultMutableTreeNode
{
	protected RmaTreeModel _treeModel;
	private boolean editable = true;

	public RmaMutableTreeNode(RmaTreeModel model)
	{
		super();
		_treeModel = model;
	}

	public RmaMutableTreeNode(RmaTreeModel model, Object userObject)
	{
		super(userObject);
		_treeModel = model;
	}

	public RmaTreeModel getTreeModel()
	{
		return _treeModel;
	}

	public void setIsEditable(boolean b)
	{
		editable = b;
	}

	public boolean isEditable()
	{
		return editable;
	}
}
