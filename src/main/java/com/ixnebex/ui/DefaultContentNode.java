package com.ixnebex.ui;

import javax.swing.Icon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A content node showing a text, with an icon when given one; selecting it does nothing.
 */
public class DefaultContentNode extends DefaultMutableTreeNode implements ContentTreeNode, IconNode
{
	private Icon icon;

	public DefaultContentNode(Object content)
	{
		super(content);
	}

	public Object getContent()
	{
		return getUserObject();
	}

	public void nodeSelected(TreeSelectionEvent event)
	{
	}

	public Icon getIcon()
	{
		return icon;
	}

	public void setIcon(Icon icon)
	{
		this.icon = icon;
	}
}
